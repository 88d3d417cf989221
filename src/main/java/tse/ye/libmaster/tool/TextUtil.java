package tse.ye.libmaster.tool;

public class TextUtil
{
    /**
     * 把字符串转换成unicode
     */
    public static String string2Unicode(String str)
    {
        StringBuffer sb = new StringBuffer();
        // Each char is one UTF-16 unit, so a character outside the Basic Multilingual Plane
        // becomes two escapes, one per surrogate. An empty string yields an empty result.
        for (int i = 0; i < str.length(); i++)
        {
            char c = str.charAt(i);
            String hex = Integer.toHexString(c);
            sb.append("\\u");
            // 补足四位十六进制
            for (int j = hex.length(); j < 4; j++)
            {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * 是否为符号或标点
     */
    public static boolean fixPunc(char ch)
    {
        // The two sets are OR-ed here, so a character in either counts.
        return isSymbol(ch) || isPunctuation(ch);
    }

    /**
     * 是否为符号
     */
    static boolean isSymbol(char ch)
    {
        // ASCII and CJK symbol ranges are delegated first; the checks below add Unicode blocks
        // those helpers do not cover.
        if (isCnSymbol(ch))
        {
            return true;
        }
        if (isEnSymbol(ch))
        {
            return true;
        }
        // General Punctuation
        if ('\u2010' <= ch && ch <= '\u2017')
        {
            return true;
        }
        if ('\u2020' <= ch && ch <= '\u2027')
        {
            return true;
        }
        // Miscellaneous Symbols and Arrows
        if ('\u2b00' <= ch && ch <= '\u2bff')
        {
            return true;
        }
        // Halfwidth and Fullwidth Forms
        // #$%&
        if ('\uff03' <= ch && ch <= '\uff06')
        {
            return true;
        }
        // ()*+
        if ('\uff08' <= ch && ch <= '\uff0b')
        {
            return true;
        }
        // -/
        if (ch == '\uff0d' || ch == '\uff0f')
        {
            return true;
        }
        // <=>
        if ('\uff1c' <= ch && ch <= '\uff1e')
        {
            return true;
        }
        // @ and halfwidth middle dot
        if (ch == '\uff20' || ch == '\uff65')
        {
            return true;
        }
        // [\]^_`
        if ('\uff3b' <= ch && ch <= '\uff40')
        {
            return true;
        }
        // {|}~ and white parentheses
        if ('\uff5b' <= ch && ch <= '\uff60')
        {
            return true;
        }
        // halfwidth corner brackets
        if (ch == '\uff62' || ch == '\uff63')
        {
            return true;
        }
        // Both the ASCII space and the ideographic space count as symbols, so fixPunc is true for
        // whitespace of these two kinds.
        if (ch == ' ' || ch == '\u3000')
        {
            return true;
        }
        return false;
    }

    /**
     * 是否为标点
     */
    static boolean isPunctuation(char ch)
    {
        if (isCjkPunc(ch))
        {
            return true;
        }
        if (isEnPunc(ch))
        {
            return true;
        }
        // These are the curly quotation marks; the neighbouring General Punctuation ranges in
        // isSymbol stop just before and resume just after this range.
        if ('\u2018' <= ch && ch <= '\u201f')
        {
            return true;
        }
        // Halfwidth and Fullwidth Forms
        // !"
        if (ch == '\uff01' || ch == '\uff02')
        {
            return true;
        }
        // ',
        if (ch == '\uff07' || ch == '\uff0c')
        {
            return true;
        }
        // :;
        if (ch == '\uff1a' || ch == '\uff1b')
        {
            return true;
        }
        // ? and halfwidth full stop
        if (ch == '\uff1f' || ch == '\uff61')
        {
            return true;
        }
        // .
        if (ch == '\uff0e')
        {
            return true;
        }
        // halfwidth ideographic comma
        if (ch == '\uff64')
        {
            return true;
        }
        return false;
    }

    /**
     * 是否是中文标点符号
     */
    static boolean isCjkPunc(char ch)
    {
        // Covers the ideographic comma, the full stop and the ditto mark; the brackets between
        // these and 301d belong to isCnSymbol instead.
        if ('\u3001' <= ch && ch <= '\u3003')
        {
            return true;
        }
        // CJK Symbols and Punctuation
        if ('\u301d' <= ch && ch <= '\u301f')
        {
            return true;
        }
        return false;
    }

    /**
     * 是否是中文符号
     */
    static boolean isCnSymbol(char ch)
    {
        // This range ends at 301c, directly below the quotation marks that isCjkPunc takes from
        // 301d.
        if ('\u3004' <= ch && ch <= '\u301c')
        {
            return true;
        }
        // CJK Symbols and Punctuation
        if ('\u3020' <= ch && ch <= '\u303f')
        {
            return true;
        }
        return false;
    }

    /**
     * 是否是英文标点
     */
    static boolean isEnPunc(char ch)
    {
        // !"
        if ('!' <= ch && ch <= '"')
        {
            return true;
        }
        // Only the sentence marks count as English punctuation; the hyphen, slash and brackets are
        // classed as symbols by isEnSymbol.
        if (ch == '\'')
        {
            return true;
        }
        if (ch == ',')
        {
            return true;
        }
        if (ch == '.')
        {
            return true;
        }
        if (ch == ':')
        {
            return true;
        }
        if (ch == ';')
        {
            return true;
        }
        if (ch == '?')
        {
            return true;
        }
        return false;
    }

    /**
     * 是否是英文符号
     */
    static boolean isEnSymbol(char ch)
    {
        if (ch == '@')
        {
            return true;
        }
        if (ch == '-' || ch == '/')
        {
            return true;
        }
        // Each range spans consecutive ASCII codes: '#' to '&' is #$%&, '(' to '+' is ()*+, and
        // '[' to '`' includes the backslash, caret and underscore. Letters and digits fall in none
        // of them.
        if ('#' <= ch && ch <= '&')
        {
            return true;
        }
        if ('(' <= ch && ch <= '+')
        {
            return true;
        }
        if ('<' <= ch && ch <= '>')
        {
            return true;
        }
        if ('[' <= ch && ch <= '`')
        {
            return true;
        }
        if ('{' <= ch && ch <= '~')
        {
            return true;
        }
        return false;
    }
}
