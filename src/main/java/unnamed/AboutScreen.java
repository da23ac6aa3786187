/*
 * Shows a full-screen about page made of a white background, a shared header and footer, an about
 * image chosen by language and width, a title string and two softkey labels. The constructor loads
 * the images and paint draws them. keyPressed either drops the images and returns to the screen
 * this page was opened from, or opens a feedback menu with this screen as its back target. A
 * static helper keeps a 16-digit id in a record store and creates it on first use.
 */
package unnamed;

import core.EmsakiaMIDlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class AboutScreen extends Canvas{
    // The screen to go back to
    private Displayable previousScreen;

    // Images that will be drawn
    private Image topImage;
    private Image footerImage;
    private Image aboutImage;

    // The strings that will be drawn.
    private Language strings = AppState.strings;

    public AboutScreen(Displayable previousScreen){
        // Set before the images load, because loadAboutImage chooses its file by getWidth, which
        // gives the canvas size at the moment of the call.
        setFullScreenMode(true);
        this.previousScreen = previousScreen;
        loadTitleImages();
        loadAboutImage();
    }

    /**
     * Static, so it uses no screen state. It opens the record store named IMEI, creating it if
     * absent, and returns the stored string, or makes and stores one when the store is empty. An
     * IOException or RecordStoreException yields an empty string instead.
     */
    public static String loadImei(){
        RecordStore recordStore = null;
        String result = null;
        try {

            recordStore = RecordStore.openRecordStore("IMEI",true);

            if(recordStore.getNumRecords() == 0){
                // No id stored yet: make a random 16 digit one and store it
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
                Random r   = new Random();
                StringBuffer sb = new StringBuffer("");
                for(int i=0;i<16;++i){
                    // nextInt(9) returns 0 to 8, so every digit lies in that range, and the
                    // reverse below keeps the length at 16.
                    sb.append(r.nextInt(9));
                }
                result = sb.reverse().toString();
                dataOutputStream.writeUTF(result);
                // In a fresh store this first record gets id 1, which is the id the read path
                // below asks for.
                recordStore.addRecord(outputStream.toByteArray(), 0, outputStream.toByteArray().length);
                dataOutputStream.close();
                recordStore.closeRecordStore();
                return result;
            }
            // The string comes back through readUTF, matching the writeUTF used when it was
            // stored.
            byte[] b = recordStore.getRecord(1);
            ByteArrayInputStream in = new ByteArrayInputStream(b);
            DataInputStream dataInputStream = new DataInputStream(in);

             result = dataInputStream.readUTF();
             dataInputStream.close();
             recordStore.closeRecordStore();
             return result;
        }catch ( IOException e) {
            e.printStackTrace();
            result ="";
        }catch (RecordStoreException ex) {
            ex.printStackTrace();
            result  = "";
        }
        return result;
    }
    /**
     * Drawing order matters: the white fill clears the frame, then the header, about image and
     * footer are drawn, and the text comes last so it sits on top of the images.
     */
    public final void paint(Graphics g){
        // Make it all white
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());

        // Draw the heading
        g.drawImage(topImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        // At width 320 the about image is drawn 6 pixels higher, over the bottom of the header.
        // Widths other than 240 and 320 have no about image.
        if(aboutImage != null) {
        if(getWidth()==320)
        g.drawImage(aboutImage, 0, topImage.getHeight()-6, Graphics.TOP | Graphics.LEFT);
        else
        g.drawImage(aboutImage, 0, topImage.getHeight(), Graphics.TOP | Graphics.LEFT);
        }

        // Draw the footer
        g.drawImage(footerImage, 0, getHeight() - footerImage.getHeight(), Graphics.TOP | Graphics.LEFT);

        // Set the font

        g.setFont(AppState.smallFont);
        g.drawString(strings.getWord(48), getWidth()/2, 13, Graphics.TOP | Graphics.HCENTER);

        String rightLabel = strings.getWord(85);
        String leftLabel = strings.getWord(41);
        // There are two softkey layouts. At width 240, or when IsE71 is true, word 85 sits at the
        // left edge and word 41 sits flush right, both on the footer. Otherwise word 85 is flush
        // right and 4 pixels lower, and word 41 is flush right at the very top.
        if(getWidth()==240 || EmsakiaMIDlet.IsE71()){
        // Draw the softkey labels
        g.drawString(rightLabel, 3, this.getHeight() - (footerImage.getHeight() + AppState.smallFont.getHeight())/2, Graphics.TOP | Graphics.LEFT);

        // The y value centres text in the footer: with height 320, footer 30 and font 16 it is 320
        // - (30 + 16) / 2 = 297.
        g.drawString(leftLabel, getWidth() - (AppState.smallFont.charsWidth(leftLabel.toCharArray(), 0, leftLabel.length())), this.getHeight() - (footerImage.getHeight() + AppState.smallFont.getHeight())/2, Graphics.TOP | Graphics.LEFT);
        }
        else{
        // Draw the softkey labels
        g.drawString(rightLabel, this.getWidth() - AppState.smallFont.charsWidth(rightLabel.toCharArray(),0,rightLabel.length()), this.getHeight()+4 - (footerImage.getHeight() + AppState.smallFont.getHeight())/2, Graphics.TOP | Graphics.LEFT);

        // x is the canvas width minus the label width, so the right edge of the label touches the
        // screen edge.
        g.drawString(leftLabel,  this.getWidth() - AppState.smallFont.charsWidth(leftLabel.toCharArray(),0,leftLabel.length()), 0, Graphics.TOP | Graphics.LEFT);
        }
    }


    public final void keyPressed(int key){
        if(key == -7){ // right soft key
            // Images are dropped only on this path, where the screen is left. The feedback path
            // keeps them, since FeedbackMenu receives this screen as its back target.
            releaseImages();
            EmsakiaMIDlet.display.setCurrent(previousScreen);
        }
        else if(key == -6){ // left soft key
            EmsakiaMIDlet.display.setCurrent(new FeedbackMenu(this));
        }
    }

    /**
     * Clears each image field and the strings reference, so none of them is held once this screen
     * is gone.
     */
    private void releaseImages() {
        topImage = null;
        footerImage = null;
        aboutImage = null;
        strings = null;
    }

    private void loadTitleImages() {

        try {

            topImage = ImageAssets.getHeader();
            footerImage = ImageAssets.getFooter();

            if(Language.language == 0){
                Image.createImage("/Titles/Ar/em_title_about_ar.png");
                Image.createImage("/Commands/Ar/em_cmnd_back_ar.png");
            }
            else if(Language.language == 1){
                Image.createImage("/Titles/En/em_title_about_en.png");
                Image.createImage("/Commands/En/em_cmnd_back_en.png");
            }
            else if(Language.language == 2){
                Image.createImage("/Titles/Fr/em_title_about_fr.png");
                Image.createImage("/Commands/Fr/em_cmnd_back_fr.png");
            }
            else{
                Image.createImage("/Titles/Ur/em_title_about_ur.png");
                Image.createImage("/Commands/Ur/em_cmnd_back_ur.png");
            }

        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Only widths 240 and 320 have an image. On other widths, or for a language outside 0 to 3,
     * aboutImage keeps its old value, which may be null, and paint then draws none.
     */
    private void loadAboutImage() {
        try {
            // Language 3 has no else return, but its break reaches the end of the method the same
            // way.
            switch(Language.language){
                case 0:
                    if (getWidth() == 240) {
                        aboutImage = Image.createImage("/About/em_about_240_ar.png");
                    } else if (getWidth() == 320) {
                        aboutImage = Image.createImage("/About/em_about_320_ar.png");
                    }
                    else return;
                    break;
                case 1:
                    if (getWidth() == 240) {
                        aboutImage = Image.createImage("/About/em_about_240_en.png");
                    } else if (getWidth() == 320) {
                        aboutImage = Image.createImage("/About/em_about_320_en.png");
                    }
                    else return;
                    break;
                case 2:

                    if (getWidth() == 240) {
                        aboutImage = Image.createImage("/About/em_about_240_fr.png");
                    } else if (getWidth() == 320) {
                        aboutImage = Image.createImage("/About/em_about_320_fr.png");
                    }
                    else return;
                    break;
                case 3:
                    if (getWidth() == 240) {
                        aboutImage = Image.createImage("/About/em_about_240_ur.png");
                    } else if (getWidth() == 320) {
                        aboutImage = Image.createImage("/About/em_about_320_ur.png");
                    }
                    break;
            }
       }catch(IOException ex){
           ex.printStackTrace();
       }
    }

    /**
     * w and h are not read. loadAboutImage checks getWidth itself, and repaint then shows the
     * result.
     */
    public final void sizeChanged(int w, int h) {
        loadAboutImage();
        repaint();
    }
}
