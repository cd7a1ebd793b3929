/*
 * Builds the pieces of a receipt for a 32-byte-wide ESC/POS printer: short command arrays for
 * reset, line feeds, alignment and character size, separator lines already encoded as GBK, and
 * column-layout Strings padded with spaces that the caller encodes itself. Widths are counted in
 * GB2312 bytes, so a Chinese character takes two columns and an ASCII one takes one. The methods
 * keep no state between calls, and buletoothConn.writ writes their results in order to one stream,
 * so a size or alignment command stays in force until a later reset.
 */
package com.obveria.laobencookers_shop.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class PrintUtil {

    public static final byte HT = 0x9; // 水平制表
    public static final byte LF = 0xA; // 打印并换行（水平定位）
    public static final byte CR = 0xD; // 归位键
    public static final byte FF = 0xC; // 打印并回到标准模式（在页模式下）
    public static final byte SP = 0x20; // 空格
    public static final byte DLE = 0x10; // 数据链接转义
    public static final byte EOT = 0x4; // 传输结束
    public static final byte ENQ = 0x5; // 询问字符
    public static final byte CAN = 0x18; // 作废（页模式下）
    public static final byte ESC = 0x1B; // 换码
    public static final byte FS = 0x1C; // 文本分隔符
    public static final byte GS = 0x1D; // 分组符

    // 每一行的字节数，注意，汉字占两个字节
    private final int LINE_BYTE_SIZE = 32;

    /**
     * Init printer 初始化打印机
     *
     * @return byte array
     */
    public  byte[] init_printer() {

        byte[] result = new byte[2];

        result[0] = ESC;
        result[1] = 0x40;
        return result;
    }

    /**
     * next line
     *
     * @param lineNum
     *            ： How many lines you want to step forward
     */
    public  byte[] nextLine(int lineNum) {
        // A count of 0 gives an empty array, and a negative count throws
        // NegativeArraySizeException.
        byte[] result = new byte[lineNum];
        for (int i = 0; i < lineNum; i++) {
            result[i] = LF;
        }
        return result;
    }

    /**
     * 一整行星号分隔线
     */
    public byte[] starLine() {
        StringBuffer sb =new StringBuffer();
        for (int i = 0; i < LINE_BYTE_SIZE; i++) {
            sb.append("*");
        }
        String line = sb.toString()+"\n";
        byte[] bytes = null;
        try {
            bytes = line.getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Null is returned if the gbk charset is rejected; dashLine does the same.
        return bytes;
    }

    /**
     * 一整行短横线分隔线
     */
    public byte[] dashLine() {
        StringBuffer sb =new StringBuffer();
        for (int i = 0; i < LINE_BYTE_SIZE; i++) {
            sb.append("-");
        }
        String line = sb.toString()+"\n";
        byte[] bytes = null;
        try {
            bytes = line.getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Align to the left
     *
     */
    public byte[] alignLeft() {
        byte[] result = new byte[3];

        result[0] = ESC;
        result[1] = 0x61;
        result[2] = 0x0;
        return result;
    }


    /**
     * Align to center
     *
     * @return
     */
    public byte[] alignCenter() {
        byte[] result = new byte[3];
        result[0] = ESC;
        result[1] = 0x61;
        result[2] = 0x1;
        return result;
    }


    /**
     * Alignment to the right
     *
     * @return
     */
    public byte[] alignRight() {
        byte[] result = new byte[3];
        result[0] = ESC;
        result[1] = 0x61;
        result[2] = 0x2;
        return result;
    }


    /**
     * GS ! n：设置字符大小，1 为正常，2 为倍高，3 为倍宽倍高
     */
    public byte[] fontSizeSetBig(int num) {
        byte realSize = 0;
        // Any value other than 1, 2 or 3 leaves realSize at 0, the same as 1.
        switch (num) {
            case 1:
                realSize = 0;
                break;
            case 2:
                realSize = 1;
                break;
            case 3:
                realSize = 0x11;
                break;
        }
        byte[] result = new byte[3];
        result[0] = GS;
        result[1] = 0x21;
        result[2] = realSize;
        return result;
    }


    /**
     * ESC ! 0：恢复默认打印模式
     *
     */
    public byte[] fontSizeSetSmall() {
        byte[] result = new byte[3];
        result[0] = ESC;
        result[1] = 0x21;
        return result;

    }

    /**
     * 标题行，三列
     * msg1、2、3分别对应第一二三列内容
     * @param msg1:左边对齐
     * @param msg2：居中        总长度为32个字符（共16汉字）
     * @param msg3：右边对齐     （每格每行都空格填充）
     * @return
     */
    public String  liftCenterRightTitle( String msg1,String msg2,String msg3) {


        StringBuffer pinjie=new StringBuffer();
        pinjie.delete(0,pinjie.length());
        pinjie.append(msg1);
        // For the title row from writ, msg1 商品名称 is 8 bytes, so k is 8 and then 10, and msg2
        // starts after the extra space at byte 19.
        int k = LINE_BYTE_SIZE / 2 - getBytesLength(msg1);
        k+=2;
        for (int i = 0; i < k; i++) {
            pinjie.append(" ");
        }

        pinjie.append(" "+msg2);

        // Continuing that example, pinjie is 23 bytes and 金额 is 4, so k1 is 5 and then 4, and with
        // the extra space the line totals exactly 32; a msg1 longer than 18 bytes makes k negative
        // and skips the padding.
        int k1= LINE_BYTE_SIZE - getBytesLength(pinjie.toString()) - getBytesLength(msg3);
        k1-=1;
        for (int i = 0; i < k1; i++) {
            pinjie.append(" ");
        }

        pinjie.append(" "+msg3);

        return pinjie.toString();
    }


    /**
     * 商品行，三列，第一列每8个字符换行
     *
     * @param msg1:左边对齐
     * @param msg2：居中        总长度为32个字符（共16汉字）
     * @param msg3：右边对齐     （每格每行都空格填充）
     * @return
     */
    public String  liftCenterRight( String msg1,String msg2,String msg3) {


        StringBuffer pinjie=new StringBuffer();
        pinjie.delete(0,pinjie.length());

        pinjie.append(msg1);
        // Wrapping counts chars, not bytes, so eight Chinese characters fill 16 columns while
        // eight ASCII ones fill 8.
        int leng=pinjie.length()/8;
        for(int i=1;i<=leng;i++){
            // Each earlier break adds a character, so the i-th break goes after i*8+(i-1) of them.
            pinjie.insert(i*9-1,"\n");
            // msg1 ends as the last segment including its leading newline, so its byte count is
            // one more than the text on the last line.
            msg1 = pinjie.substring(i*9-1);
        }
        int k = 16 - getBytesLength(msg1);
        k+=4;
        for (int i = 0; i < k; i++) {
            pinjie.append(" ");
        }
        // This space offsets the newline byte counted in msg1: for ABCDEFGHIJ, msg1 is the newline
        // plus IJ at 3 bytes, k is 17, and with this space msg2 starts at byte 20, the same column
        // as for an unwrapped 2-byte name.
        if(leng!=0){
            pinjie.append(" ");
        }
        pinjie.append(msg2);
        // For msg1 AB, msg2 2 and msg3 10.00, k is 18 and k1 is 6, so the line is 2+18+1+6+5 = 32
        // bytes.
        int k1 = LINE_BYTE_SIZE  -k - getBytesLength(msg1) - getBytesLength(msg2) - getBytesLength(msg3);
        for (int i = 0; i < k1; i++) {
            pinjie.append(" ");
        }
        pinjie.append(msg3);
        return pinjie.toString();
    }

    /**
     * 合计
     */
    public String  liftRight(String msg1) {
        StringBuffer pinjie=new StringBuffer();
        pinjie.delete(0,pinjie.length());
        pinjie.append("合计");
        // 合计 is 4 bytes, so a 5-byte total such as 35.50 gets 23 spaces and the line ends at byte
        // 32.
        int k = LINE_BYTE_SIZE -  getBytesLength(pinjie.toString())- getBytesLength(msg1) ;
        for (int i = 0; i < k; i++) {
            pinjie.append(" ");
        }
        pinjie.append(msg1);
        return pinjie.toString();
    }

    private static int getBytesLength(String msg) {
        return msg.getBytes(Charset.forName("GB2312")).length;
    }

}
