package jalrarix.sdk4.libbasebinder;

import android.content.Context;
import android.os.RemoteException;

import jalrarix.sdk4.StandInTerminal;

/**
 * Stand-in for the payment terminal's printer (the device is not rebuilt; see README): lines are
 * laid out as text, 32 characters wide, and a finished page goes to StandInTerminal.printed().
 */
public class Printer {
    public enum Align { LEFT, CENTER, RIGHT }

    public enum Font { DEFAULT, DEFAULT_BOLD, SANS_SERIF, SERIF, MONOSPACE }

    private static final int WIDTH = 32;
    private final StringBuilder page = new StringBuilder();

    public Printer(Context context) {
    }

    public int printInit() throws RemoteException {
        page.setLength(0);
        return 0;
    }

    public int clearPrintDataCache() throws RemoteException {
        page.setLength(0);
        return 0;
    }

    /** Fonts change no text, so any font is accepted. */
    public int setPrintFontType(Context context, String fontName) throws RemoteException {
        return 0;
    }

    /** status[0] 0: ready. */
    public int getPrinterStatus(int[] status) throws RemoteException {
        status[0] = 0;
        return 0;
    }

    public int printString(String text, int size, Align align, boolean bold, boolean underline) throws RemoteException {
        for (String line : String.valueOf(text).split("\n", -1)) {
            addLine(line, align);
        }
        return 0;
    }

    public int printStringExt(String text, int size, float horizontalScale, float verticalScale, Font font,
                              int lineSpacing, Align align, boolean doubleDensity, boolean bold,
                              boolean italic) throws RemoteException {
        return printString(text, size, align, bold, false);
    }

    /** left at the start of the line and right at its end, or after left when they don't fit. */
    public int print2StringInLine(String left, String right, float scale, Font font, int reserved, Align align,
                                  boolean atRight, boolean leftBold, boolean rightBold) throws RemoteException {
        String l = left == null ? "" : left;
        String r = right == null ? "" : right;
        int gap = Math.max(1, WIDTH - l.length() - r.length());
        page.append(l).append(" ".repeat(gap)).append(r).append('\n');
        return 0;
    }

    public int printPaper(int dots) throws RemoteException {
        page.append('\n');
        return 0;
    }

    /** Prints the page. */
    public int printFinish() throws RemoteException {
        StandInTerminal.print(page);
        page.setLength(0);
        return 0;
    }

    private void addLine(String line, Align align) {
        int pad = Math.max(0, WIDTH - line.length());
        int before = align == Align.RIGHT ? pad : align == Align.CENTER ? pad / 2 : 0;
        page.append(" ".repeat(before)).append(line).append('\n');
    }
}
