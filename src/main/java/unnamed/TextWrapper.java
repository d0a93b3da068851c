/*
 * Breaks a string into lines that fit a pixel width in the small system font, and keeps a scroll
 * position over those lines. Characters are read one at a time: '|' and newline force a break, '^'
 * marks a preferred break point and is not copied, '<' starts a tag whose width is left out, and
 * full-width punctuation is added without a width check. setText wraps at 240 px and resets the
 * position; scroll moves it one line at a time with a hold delay, and isFinished reports when the
 * last line is reached.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextWrapper {
    private static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private String[] lines;
    private int lineIndex;
    private boolean canScrollDown;
    private boolean canScrollUp;
    private int scrollDelay;
    private static final char[] PUNCTUATION = new char[]{
            '\u3002'/*full stops*/, '\uff0c'/*Commas*/, '\uff01'/*exclamation marks*/, '\uff1a'/*colons*/, '\uff1b'/*semicolons*/, '\uff1f'/*question marks*/
    };

    private String[] wrapText(String text, int maxWidth) {
        // Keeps an 8 px margin; widths of 8 or less are used as given.
        if (maxWidth > 8) {
            maxWidth -= 8;
        }

        Vector lineList = new Vector();
        String curLine = "";
        boolean isTag = false;
        int leftBound = 0;
        int rightBound = 0;

        // lastToken is the source index where the current line began, and lastNewline is the
        // offset of the latest caret from it. extraCarets counts the carets after the first, which
        // are in the source but not in curLine.
        int lastToken = 0;
        int lastNewline = 0;
        int extraCarets = 0;
        boolean hasSeparator = false;

        nextChar:
        while (rightBound >= 0 && rightBound < text.length()) {
            String token = text.substring(leftBound, ++rightBound);  //从左到右逐字取出字符
            int i;



            if (token.equals("^")) {
                // For a line starting at index 0, "ab^cd^e" gives 2 at the first caret, then 5
                // with one extra caret, so a break at the second caret keeps "abcd".
                if(hasSeparator) {
                    ++extraCarets;
                }

                hasSeparator = true;
                lastNewline = leftBound - lastToken;
                        }

            else if (!token.equals("|") && !token.equals("\n")) {
                curLine += token;

                if (token.equals("<")) {
                    isTag = true;
                    leftBound = rightBound;
                    continue;
                }
                
                // Punctuation skips the width check, so it stays on the current line even past the
                // limit; at the very end of the text it adds the line itself, because the end
                // branch below is skipped as well.
                for (i = 0; i < PUNCTUATION.length; ++i) {
                    if (token.charAt(0) == PUNCTUATION[i]) {
                        leftBound = rightBound;
                        if (rightBound == text.length()) {
                            lineList.addElement(curLine);
                        }
					continue nextChar;
				}
			}
		} else {
                hasSeparator = false;
			lastNewline = 0;
                extraCarets = 0;
			lastToken = rightBound;
                // A break character that is the last character also reaches the end branch with an
                // empty line, so "a|" yields "a" and "".
                lineList.addElement(curLine);

                curLine = "";
                isTag = false;
            }

            int strWid = font.stringWidth(curLine);
            String actualCurLine;

            if (isTag) {
                strWid -= font.stringWidth("<H>");
                if ((i = curLine.indexOf(">") + 1) < curLine.length()) {
                    actualCurLine = curLine.substring(i);
                    strWid = font.stringWidth(actualCurLine);
                }
            }

            if (strWid >= maxWidth && rightBound < text.length()) { //加上字符宽度大于预设长度
                int charPos;


                if (lastNewline == 0) {  //宽度溢出方式换行
                    try {
                        // Without a caret the last character moves to the next line; a substring
                        // error is swallowed and leaves the line unsplit.
                        lineList.addElement(curLine.substring(0, curLine.length() - 1));
                        curLine = curLine.substring(curLine.length() - 1);
                        lastToken = rightBound - 1;
                    } catch (Exception e) {
                    }

                    extraCarets = 0;
                    hasSeparator = false;
                } else {
                    try {
                        charPos = lastNewline - extraCarets;
                        lineList.addElement(curLine.substring(0, charPos));
                        curLine = curLine.substring(charPos);
                        lastToken += charPos;
                    } catch (Exception e) {
                    }

                    lastNewline = 0;
                }

                isTag = false;
            } else if (rightBound == text.length()) { //当前字符串指针达到结尾
                lineList.addElement(curLine);
            }

            leftBound = rightBound;
        }

        String[] actualLines = new String[lineList.size()];
        lineList.copyInto(actualLines);
        return actualLines;
    }

    public final void setText(String text) {
        lines = wrapText(text, 240);
        lineIndex = 0;
        canScrollUp = false;
        canScrollDown = lines.length > 1;
    }

    public final void scroll(boolean up, boolean down) {
        if (up) {
            // up moves forward through the lines. After a release sets scrollDelay to 5, the first
            // call moves at once and the delay then counts 4, 3, 2, 1, 0, so the next step comes
            // on the sixth call and on every call after that. scrollDelay starts at 0, so before
            // any release every call moves.
            if (canScrollDown && (scrollDelay == 5 ||scrollDelay == 0)) {
                ++lineIndex;
                canScrollUp = true;
                canScrollDown = lineIndex < lines.length - 1;
            }

            if (scrollDelay > 0) {
                --scrollDelay;
            }
        } else if (down) {
            if (canScrollUp && (scrollDelay == 5 || scrollDelay == 0)) {
                --lineIndex;
                canScrollDown = true;
                canScrollUp = lineIndex > 0;
            }

            if (scrollDelay > 0) {
                --scrollDelay;
            }
        } else {
            scrollDelay = 5;
        }
    }

    /**
     * Also true when the text produced one line or none.
     */
    public final boolean isFinished() {
        return !canScrollDown;
    }
}
