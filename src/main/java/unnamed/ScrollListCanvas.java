/*
 * Draws a full-screen list with a header title, a footer with two soft-key labels, a highlight on
 * the selected row and, when the items overflow the screen, a scroll bar. Positions are 1-based:
 * selected is the chosen item, and firstVisible to lastVisible is a window of visibleCount rows
 * that follows the selection. setLabels must run before either setItems, because it creates the
 * items Vector, loads the bar images and sizes the window that setItems then trims. Subclasses
 * react to keys by overriding the hooks that keyPressed calls.
 */
package unnamed;

import core.EmsakiaMIDlet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScrollListCanvas extends Canvas {

    /**
     * Set to 1 while keyPressed runs; a key arriving during that time is dropped.
     */
    public int keyBusy = 0;
    private Vector items;
    public int margin = 10;
    public int textY;
    private Image background, highlight;
    public Image bottomBar, topBar, scrollBackground, scrollIndicator, scrollThumb;
    private String title, left, right;
    private Language strings = AppState.strings;
    private EmsakiaMIDlet midlet = AppState.midlet;
    /**
     * Set once there are more items than rows; it enables thumb movement and drawScrollBar.
     */
    private boolean scrollable = false;
    private int firstVisible, lastVisible, itemCount;
    public int selected;
    /**
     * thumbY is the top of the scroll thumb; it starts 3 pixels below the header and moves one
     * thumb height per item.
     */
    private int visibleCount, thumbY;

    public ScrollListCanvas() {
        setFullScreenMode(true);
    }

    public final void setLabels(String scrTitle, String left, String right) {
        this.title = scrTitle;
        this.left = left;
        this.right = right;
        items = new Vector();
        firstVisible = 1;
        selected = 1;
        loadLayoutImages();
        visibleCount = computeVisibleCount();
        lastVisible = visibleCount;
        loadIcons();
    }

    /**
     * Rows are 36 pixels high, with 12 pixels of slack added, and topBar and bottomBar must
     * already be loaded. Example: a 320-pixel screen with a 40-pixel header and footer gives (320
     * - 40 - 40 + 12) / 36 = 7 rows.
     */
    public final int computeVisibleCount() {
        return ((getHeight() - topBar.getHeight() - bottomBar.getHeight() + 12) / 36);
    }

    /**
     * Cuts the thumb as the top slice of the indicator image, 1/itemCount of its height, so the
     * thumb covers the indicator in itemCount steps; itemCount must be nonzero here. An
     * IOException leaves the earlier images in place.
     */
    public final void loadImages() {
        try {
            if (getWidth() == 240) {
                scrollBackground = ImageAssets.getScrollBackground();
                scrollIndicator = ImageAssets.getScrollIndicator();
            } else {

                scrollBackground = Image.createImage("/BasicImages/em_scroll_bg_320.png");
                scrollIndicator = Image.createImage("/BasicImages/em_scroll_ind_320.png");
            }
            scrollThumb = Image.createImage(scrollIndicator, 0, 0, scrollIndicator.getWidth(), scrollIndicator.getHeight() / itemCount, 0);
            scrollIndicator = null;
        } catch (IOException e) {
        }
    }

    public final void loadLayoutImages() {
        topBar = ImageAssets.getHeader();
        if (getWidth() == 240) {
            background = ImageAssets.getBackgroundSmall();
        } else {
            background = ImageAssets.getBackgroundLarge();
        }
        bottomBar = ImageAssets.getFooter();
        thumbY = topBar.getHeight() + 3;
        textY = topBar.getHeight();
    }

    /**
     * Copies the strings, then trims the window when there are fewer items than rows or turns
     * scrolling on when there are more; with exactly as many, neither changes.
     */
    public final void setItems(String[] items) {
        this.items.removeAllElements();
        for (int i = 0; i < items.length; i++) {
            this.items.addElement(items[i]);
        }
        itemCount = items.length;
        if (itemCount < visibleCount) {
            visibleCount = itemCount;
        } else if (itemCount > visibleCount) {
            this.scrollable = true;
        }
        lastVisible = visibleCount;
        loadImages();
    }

    public final void setItems(Vector v) {
        this.items.removeAllElements();
        // The caller's Vector is kept as the list's storage rather than copied; itemCount is taken
        // from its size at this moment.
        items = v;
        itemCount = v.size();
        if (itemCount < visibleCount) {
            visibleCount = itemCount;
        } else if (itemCount > visibleCount) {
            this.scrollable = true;
        }
        lastVisible = visibleCount;
        loadImages();
    }

    /**
     * Moving up from the first item wraps to the last one and shows the final visibleCount rows.
     * Example: 10 items and 7 rows give firstVisible 4 and lastVisible 10.
     */
    public final void selectPrevious() {
        if (selected > 1) {
            selected--;
            if (scrollable) {
                thumbY -= scrollThumb.getHeight();
            }
            if (selected < firstVisible) {
                firstVisible--;
                lastVisible--;
            }
        } else if (selected == 1) {
            selected = itemCount;
            firstVisible = itemCount - visibleCount + 1;
            lastVisible = itemCount;
            if (scrollable) {
                // The wrapped thumb position adds 3, as the other thumb positions do.
                thumbY = topBar.getHeight() + (itemCount - 1) * scrollThumb.getHeight() + 3;
            }
        }
        repaint();
    }

    /**
     * Mirror of selectPrevious: moving past the last item wraps to the first and resets the window
     * and thumb to the top.
     */
    public final void selectNext() {
        if (selected < itemCount) {
            selected++;
            if (scrollable) {
                thumbY += scrollThumb.getHeight();
            }
            if (selected > lastVisible) {
                firstVisible++;
                lastVisible++;
            }
        } else if (selected == itemCount) {
            selected = 1;
            firstVisible = 1;
            lastVisible = visibleCount;
            if (scrollable) {
                thumbY = topBar.getHeight() + 3;
            }
        }
        repaint();
    }

    public void keyPressed(int keyCode) {
        if (keyBusy != 0) {
            return;
        }
        keyBusy = 1;
        // -6 and -7 are the left and right soft keys
        if (keyCode == -6) {
            onLeftKey();
        }
        if (keyCode == -7) {
            onRightKey();
        }
        switch (keyCode) {
            case -5:
                onFire();
                break;
            case -2:
                selectNext();
                break;
            case -1:
                selectPrevious();
                break;
        }
        keyBusy = 0;
    }

    /**
     * Hooks for subclasses; the base versions do nothing.
     */
    public void onFire() {
    }

    public void onLeftKey() {
    }

    public void onRightKey() {
    }

    /**
     * Languages 0 and 3 share one highlight image, and 1 and 2 share another; any other value
     * leaves highlight unset.
     */
    public final void loadIcons() {
        switch (Language.language) {
            case 0:
                highlight = ImageAssets.getHighlightAr();
                break;
            case 1:
                highlight = ImageAssets.getHighlightEn();
                break;
            case 2:
                highlight = ImageAssets.getHighlightEn();
                break;
            case 3:
                highlight = ImageAssets.getHighlightAr();
                break;
        }
    }

    /**
     * Converts the 1-based firstVisible to a 0-based Vector index, and each row moves down by the
     * highlight's height. Languages 0 and 3 anchor text RIGHT | TOP (24) at margin from the right
     * edge; the others anchor it LEFT | TOP at margin. At width 240 the text is centred vertically
     * in the highlight row.
     */
    public final void drawItems(Graphics g) {
        int x = margin;
        int chartY = textY;
        g.setColor(255, 255, 255);
        g.setFont(AppState.boldFont);
        if (getWidth() == 240) {
            chartY = topBar.getHeight() + (highlight.getHeight() / 2 - g.getFont().getHeight() / 2);
        }
        for (int i = firstVisible - 1; i < lastVisible; i++) {
            if (Language.language == 0 || Language.language == 3) {
                g.drawString(items.elementAt(i).toString(), getWidth() - x, chartY, 24);
            } else {
                g.drawString(items.elementAt(i).toString(), x, chartY, 20 | 16);
            }
            chartY += highlight.getHeight();
        }
    }

    /**
     * The highlight goes in row selected - firstVisible; for languages 1 and 2 it is anchored at
     * the right edge, and for 0 and 3 at the left.
     */
    public final void drawPointer(Graphics g) {
        if (Language.language == 1 || Language.language == 2) {
            g.drawImage(highlight, getWidth(), topBar.getHeight() + highlight.getHeight() * (selected - firstVisible), 24);
        } else if (Language.language == 0 || Language.language == 3) {
            g.drawImage(highlight, 0, topBar.getHeight() + highlight.getHeight() * (selected - firstVisible), 20 | 16);
        }
    }

    /**
     * Scrolls the window to end at index when index lies below it. An index past itemCount pins
     * the window to the last items, while selected keeps the passed value and only the thumb uses
     * the clamped index.
     */
    public final void setSelected(int index) {
        selected = index;
        if (index > lastVisible) {
            lastVisible = index;
            firstVisible = lastVisible - visibleCount + 1;
        }
        if (index > itemCount) {
            lastVisible = itemCount;
            index = lastVisible;
            firstVisible = lastVisible - visibleCount + 1;
        }
        if (scrollable) {
            thumbY = topBar.getHeight() + (index - 1) * scrollThumb.getHeight() + 3;
        }
        repaint();
    }

    /**
     * The bar sits at the left edge for languages 0 and 3 and at the right edge otherwise, with
     * the thumb 2 pixels in.
     */
    public final void drawScrollBar(Graphics g) {
        int x = 0;
        if (Language.language != 0 && Language.language != 3) {
            x = getWidth() - scrollBackground.getWidth();
        }
        g.drawImage(scrollBackground, x, topBar.getHeight(), 20 | 16);
        g.drawImage(scrollThumb, 2 + x, thumbY, 20 | 16);
    }

    /**
     * Soft-key labels are centred vertically in the footer: top = height - (footer + font height)
     * / 2. At width 240, or when IsE71 is true, the left label sits at x 3 and the right label is
     * right-aligned. Otherwise both labels are right-aligned, and the right one is placed at the
     * top of the screen.
     */
    public void paint(Graphics g) {
        g.drawImage(background, 0, 0, 20 | 16);
        g.drawImage(topBar, 0, 0, 20 | 16);
        g.setFont(AppState.smallFont);
        g.setColor(255, 255, 255);
        g.drawString(title, (getWidth() - AppState.smallFont.charsWidth(title.toCharArray(), 0, title.length())) / 2, (topBar.getHeight() - AppState.smallFont.getHeight()) / 2, 20 | 16);
        g.drawImage(bottomBar, 0, getHeight() - bottomBar.getHeight(), 20 | 16);
        if (getWidth() == 240 || EmsakiaMIDlet.IsE71()) {
            g.drawString(left, 3, (getHeight() - (bottomBar.getHeight() + AppState.smallFont.getHeight()) / 2), 20 | 16);
            g.drawString(right, (getWidth() - AppState.smallFont.charsWidth(right.toCharArray(), 0, right.length())), (getHeight() - (bottomBar.getHeight() + AppState.smallFont.getHeight()) / 2), 20 | 16);
        } else {
            g.drawString(left, getWidth() - AppState.smallFont.charsWidth(left.toCharArray(), 0, left.length()), getHeight() + 4 - (bottomBar.getHeight() + AppState.smallFont.getHeight()) / 2, 20 | 16);
            g.drawString(right, (getWidth() - AppState.smallFont.charsWidth(right.toCharArray(), 0, right.length())), 0, 20 | 16);
        }
        // Trims the window again in case visibleCount was recomputed larger than the item count,
        // as sizeChanged can do.
        if (itemCount < visibleCount) {
            visibleCount = itemCount;
            lastVisible = visibleCount;
        }
        drawItems(g);
        drawPointer(g);
        if (scrollable) {
            drawScrollBar(g);
        }
    }

    /**
     * Keeps the selected item across a resize. It reloads the images and row count and resets the
     * window to the top, then setSelected scrolls the window so the previous selection is visible
     * again and the thumb is recomputed for it.
     */
    public void sizeChanged(int w, int h) {
        int pRow = selected;
        loadLayoutImages();
        loadImages();
        firstVisible = 1;
        visibleCount = computeVisibleCount();
        lastVisible = visibleCount;
        setSelected(pRow);
        if (scrollable) {
            thumbY = topBar.getHeight() + (selected - 1) * scrollThumb.getHeight() + 3;
        }
        repaint();
    }
}
