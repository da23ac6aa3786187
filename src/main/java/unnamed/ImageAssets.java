/*
 * Loads a fixed set of PNG images from /BasicImages and hands them out through static getters. The
 * fields are static, so images loaded by constructing one instance are shared by every caller, and
 * each getter returns null until a constructor has loaded its image.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageAssets  {

    /**
     * backgroundSmall comes from the _240 file and backgroundLarge from the _320 file.
     */
    private static   Image backgroundSmall;
    private static   Image backgroundLarge;
    
  
 private static   Image header ;
    
  
 private static   Image footer ;
    
  
 private static   Image highlightAr  ;
 private static   Image highlightEn  ;
  
 
 private static   Image locationSpace     ;  

 
 /**
  * Like every getter here, returns whatever the last load stored in the static field.
  */
 public static  Image getLocationSpace() {
        return locationSpace;
    }
 
  
 private static   Image scrollBackground     ;  

 
 public static  Image getScrollBackground() {
        return scrollBackground;
    }
 
  
 private static   Image scrollIndicator     ;  

 
 public static  Image getScrollIndicator() {
        return scrollIndicator;
    }
 
 /**
  * @return the highlightAr
  */
 public static  Image getHighlightAr() {
     return highlightAr;
 }

 /**
  * @return the highlightEn
  */
 public static Image getHighlightEn() {
     return highlightEn;
 }

  
 private static   Image mainArOld     ;  

 
 public static  Image getMainArOld() {
        return mainArOld;
    }
 
    
   public ImageAssets() {

	    // Images load one at a time in this order. An IOException stops at the failing file,
	    // leaving that field and every later one as they were before, null on a first load, while
	    // earlier fields keep their new images.
	    try {

			header = Image.createImage("/BasicImages/em_header.png");
	        footer = Image.createImage("/BasicImages/em_footer.png");
	        backgroundSmall = Image.createImage("/BasicImages/em_bg_240.png");
	      
	        highlightEn = Image.createImage("/BasicImages/em_list_highlight_en.png");
	        highlightAr = Image.createImage("/BasicImages/em_list_highlight_ar.png");
	  	      
	        backgroundLarge = Image.createImage("/BasicImages/em_bg_320.png");
	      
	        
	        Image.createImage("/BasicImages/body.png");
			 
	        scrollBackground = Image.createImage("/BasicImages/em_scroll_bg_240.png");
	      
	        scrollIndicator = Image.createImage("/BasicImages/em_scroll_ind_240.png");
	      
	        locationSpace = Image.createImage("/BasicImages/location-space.png");
 
	        mainArOld = Image.createImage("/BasicImages/main_ar_old.png");
	        
	    } catch (IOException e) {
	    	System.out.println("IoExceptrion dsfsad");
	    	e.printStackTrace();
	    }
		
    }
 
 /**
     * @return the backgroundSmall
     */
    public  static Image getBackgroundSmall() {
        return backgroundSmall;
    }

    /**
     * @return the backgroundLarge
     */
    public static Image getBackgroundLarge() {
        return backgroundLarge;
    }
 
 /**
  * @return the header
  */
 public static Image getHeader() {
     return header;
 }

 /**
  * @return the footer
  */
 public static Image getFooter() {
     return footer;
 } 
   
}
