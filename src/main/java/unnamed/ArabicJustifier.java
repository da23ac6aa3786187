/*
 * Pads a line of Arabic text to a pixel width by inserting tatweels (code 1600) after chosen
 * characters, and splits longer text into lines at spaces. justify measures with AppState.boldFont
 * and turns the spare width into a tatweel count. It marks candidate cells by five priority kinds,
 * deals the count out round-robin and rebuilds the string. wrapText breaks text greedily using the
 * same width measure.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class ArabicJustifier {

    /**
     * kind 0 means no insertion point and 1 to 5 give the order in which cells are served; stretch
     * counts the tatweels appended after this character.
     */
    private static final class Cell {
        public int kind = 0;
        public int stretch = 0;
    }

    public ArabicJustifier() {
        new TextShaper();
    }

    private static int measureWidth(String text) {
        Font font = AppState.boldFont;
        char[] chars = text.toCharArray();
        return font.charsWidth(chars, 0, chars.length);
    }

    public final String justify(String line, int maxWidth) throws TextException {
        int lineWidth = measureWidth(line);
        if (lineWidth > maxWidth) {
            return line.substring(0, line.length());
        }
        int remainingSpace = maxWidth - lineWidth;
        int extraSpaces = remainingSpace / measureWidth("ـ");
        boolean hasArabic = false;
        Cell[] cellArr = new Cell[line.length()];
        for (int i = 0; i < line.length(); i++) {
            cellArr[i] = new Cell();
        }
        for (int idx = 0; idx < line.length(); idx++) {
            char cur = line.charAt(idx);
            char prev = idx > 0 ? line.charAt(idx - 1) : (char) 0;
            // prev skips back over one diacritic, but the marks below still go on cell idx - 1.
            if (idx > 0 && isDiacritic(prev) && idx > 1) {
                prev = line.charAt(idx - 2);
            }
            if (!isDiacritic(cur)) {
                if (cur == 1600) {
                    cellArr[idx].kind = 1;
                    hasArabic = true;
                } else if (idx + 1 < line.length() && isArabicLetter(cur) && isArabicLetter(line.charAt(idx + 1)) && (cur == 1587 || cur == 1588 || cur == 1589 || cur == 1590)) {
                    cellArr[idx].kind = 2;
                    hasArabic = true;
                } else if (idx != 0 && isArabicLetter(prev) && joinsToNext(prev) && canJoinAt(line, idx) && (cur == 1577 || cur == 1580 || cur == 1581 || cur == 1582 || cur == 1583 || cur == 1584 || cur == 1575 || cur == 1604 || cur == 1602 || cur == 1603)) {
                    if (prev != 1604 || (cur != 1575 && cur != 1569 && cur != 1570 && cur != 1571 && cur != 1573)) {
                        cellArr[idx - 1].kind = 3;
                        hasArabic = true;
                    }
                } else if (idx != 0 && idx + 1 < line.length() && isArabicLetter(prev) && isArabicLetter(line.charAt(idx + 1)) && (cur == 1576 || cur == 1578 || cur == 1579) && joinsToNext(prev)) {
                    cellArr[idx - 1].kind = 4;
                    hasArabic = true;
                } else if (idx != 0 && canJoinAt(line, idx) && cur >= 1569 && cur <= 1610 && isArabicLetter(cur) && (cur != 1569 || prev != 1610) && joinsToNext(prev) && canJoinAt(line, idx) && cellArr[idx - 1].kind == 0 && (prev != 1604 || (cur != 1575 && cur != 1569 && cur != 1570 && cur != 1571 && cur != 1573))) {
                    cellArr[idx - 1].kind = 5;
                    hasArabic = true;
                }
            }
        }
        // Each branch that sets hasArabic also leaves a nonzero kind, so from here on some cell
        // has kind 1 to 5 and the loop below ends.
        if (!hasArabic) {
            return line.substring(0, line.length());
        }
        // Hand out the tatweels by priority of kind, from the end of the line backwards.
        while (true) {
            if (extraSpaces == 0) {
                break;
            }
            // One tatweel per cell of kind 1, then kind 2 and so on, each from the end backwards;
            // e.g. 5 tatweels, two kind-1 cells and one kind-5 cell: pass one gives 1, 1, 1, pass
            // two gives the kind-1 cells one more each, ending at 2, 2, 1.
            for (int kashidaKind = 1; kashidaKind < 6 && extraSpaces != 0; kashidaKind++) {
                for (int pos = line.length() - 1; pos >= 0 && extraSpaces != 0; pos--) {
                    if (cellArr[pos].kind == kashidaKind) {
                        cellArr[pos].stretch++;
                        extraSpaces--;
                    }
                }
            }
        }
        StringBuffer builder = new StringBuffer();
        for (int idx = 0; idx < line.length(); idx++) {
            builder.append(line.charAt(idx));
            for (int stretchIdx = 0; stretchIdx < cellArr[idx].stretch; stretchIdx++) {
                builder.append((char) 1600);
            }
        }
        return builder.toString();
    }

    private static boolean canJoinAt(String line, int position) {
        char target = line.charAt(position);
        // && binds before ||: true at the last position or when a letter has a non-letter after
        // it, otherwise true only if the character does not join forward.
        if (position == line.length() - 1 || position < line.length() - 1 && isArabicLetter(target) && !isArabicLetter(line.charAt(position + 1))) {
            return true;
        }
        return !joinsToNext(line.charAt(position));
    }

    private static boolean isArabicLetter(char ch) {
        return ch >= 1569 && ch <= 1610;
    }

    private static boolean isDiacritic(char ch) {
        return ch >= 1611 && ch <= 1618;
    }

    private static boolean joinsToNext(char ch) {
        if (ch >= 1569 && ch <= 1575 || ch == 1577 || (ch >= 1583 && ch <= 1586) || ch == 1571 || ch == 1573 || ch == 1570 || ch == 1608 || ch == 1609) {
            return false;
        }
        return isArabicLetter(ch);
    }

    public final String[] wrapText(String input, int maxWidth) throws TextException {
        String str = input.trim();
        int[] spaceIdx = findSpaces(str);
        Vector items = new Vector();
        int startIdx = 0;
        int endIdx = 1;
        while (startIdx < spaceIdx.length - 1) {
            // Grows while the chunk stays strictly narrower than maxWidth, over boundaries [0,
            // each space, length - 1]; e.g. "ab cd ef" gives [0, 2, 5, 7], and if "ab cd " fits
            // but the whole does not, the lines are "ab cd" then "ef".
            while (endIdx < spaceIdx.length && measureWidth(str.substring(spaceIdx[startIdx], spaceIdx[endIdx] + 1)) < maxWidth) {
                endIdx++;
            }
            endIdx--;
            // a word wider than the line stands alone on its line
            if (endIdx == startIdx) {
                endIdx++;
            }
            String chunk = str.substring(spaceIdx[startIdx], spaceIdx[endIdx] + 1).trim();
            items.addElement(chunk);
            startIdx = endIdx;
        }
        String[] result = new String[items.size()];
        items.copyInto(result);
        return result;
    }

    private static int[] findSpaces(String line) {
        Vector indices = new Vector();
        indices.addElement(new Integer(0));
        for (int i = 0; i < line.length(); i++) {
            if (line.charAt(i) == ' ') {
                indices.addElement(new Integer(i));
            }
        }
        // The +1 in wrapText makes the last chunk reach the end; an empty string gives [0, -1] and
        // so one empty line.
        indices.addElement(new Integer(line.length() - 1));
        return toIntArray(indices);
    }

    private static int[] toIntArray(Vector values) {
        int[] array = new int[values.size()];
        for (int i = 0; i < values.size(); i++) {
            array[i] = ((Integer) values.elementAt(i)).intValue();
        }
        return array;
    }
}
