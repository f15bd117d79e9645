/*
 * Turns payloads into framed byte commands. Header builders (getCharacterBytes and its variants)
 * pass a fixed hex head and padded hex fields for total length, package count and chunk size to
 * getBytes. Splitters (getMusicList, getmList, getMusicListble) cut int[] or byte[] data into
 * fixed-size chunks. Data-frame builders turn one chunk into a frame carrying its 1-based address.
 * Each frame is assembled as a hex string, decoded by HexUtil and ended with a checksum byte, the
 * bitwise NOT of the byte sum; the header's package count, length / chunk + 1, equals the size of
 * the list the matching splitter returns.
 */
package pelbevel.mu.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BigDataUtils {
    //    将数据转换为byte[]
    public static byte[] getDataBytes(List<int[]> list, int index) {
        // Builds the frame for chunk index: head FFFE012011, a one-byte type, a two-digit length
        // field, the eight-digit address and the encoded chunk, then the checksum. mType is always
        // 100 in hex, "64", so the padding loop never runs.
        String mType = Integer.toHexString(100);
        while (mType.length() < 2) {
            mType = "0" + mType;
        }
        // The length field counts the chunk's entries plus the 4 address bytes; a 128-entry chunk
        // gives 128 + 4 = 132, written "84".
        int dataLength = (list.get(index).length) + 4;//加4，因为还有4字节的地址

        LogUtils.d("datalenth" + dataLength);

        String des = Integer.toHexString(dataLength);
        LogUtils.d("shujuchangdu" + des);
        // Padding only adds leading zeros, so this field is two digits for lengths up to 0xFF; a
        // larger length keeps all its digits.
        while (des.length() < 2) {
            des = "0" + des;
        }

        // Addresses are 1-based: index 0 gives "00000001", index 9 gives "0000000a".
        String address = Integer.toHexString(index + 1);
        while (address.length() < 8) {
            address = "0" + address;
        }
        String mComand = "FFFE012011" + mType + des + address + HexUtil.encodeHexStr(list.get(index));
        LogUtils.d("mComand" + mComand);

        byte[] mHex = HexUtil.hexStringToBytes(mComand);//将字符串转换为byte[]
        byte[] bt = new byte[mHex.length + 1];//声明数组长度为mHex长度加1（加1是因为需要将最后一位校验和的位数加上）

        int chk = 0; //字节总和
        int index2 = 0;

        //循环获取最后校验和
        for (byte mByte : mHex) {
            // Java bytes are signed, but the cast below keeps only the low eight bits, so the
            // result is the same as for an unsigned sum modulo 256. For FF FE, chk is -1 + -2 = -3
            // and ~(-3) = 2, the same as 0xFF - (0x1FD mod 256) = 0x02.
            chk += mByte;
            bt[index2] = mByte;
            index2++;
        }

        //给校验和位数赋值
        bt[bt.length - 1] = (byte) ~chk;//加~符号就是取反

        return bt;
    }


    //    将数据转换为byte[]
    public static byte[] getDataBytesByteByUsb(List<byte[]> list, int index) {
        // Same frame as getDataBytes for a byte[] chunk, but the type byte 01 is part of the head
        // literal rather than a separate field, and the length field is padded to two digits.
        int dataLength = (list.get(index).length) + 4;//加4，因为还有4字节的地址

        LogUtils.d("datalenth" + dataLength);

        String des = Integer.toHexString(dataLength);
        while (des.length() < 2) {
            des = "0" + des;
        }
        LogUtils.d("shujuchangdu" + des);

        String address = Integer.toHexString(index + 1);
        while (address.length() < 8) {
            address = "0" + address;
        }
        String mComand = "FFFE01201101" + des + address + HexUtil.encodeHexStr(list.get(index));
        LogUtils.d("mComand" + mComand);

        byte[] mHex = HexUtil.hexStringToBytes(mComand);//将字符串转换为byte[]
        byte[] bt = new byte[mHex.length + 1];//声明数组长度为mHex长度加1（加1是因为需要将最后一位校验和的位数加上）

        int chk = 0; //字节总和
        int index2 = 0;

        //循环获取最后校验和
        for (byte mByte : mHex) {
            chk += mByte;
            bt[index2] = mByte;
            index2++;
        }

        //给校验和位数赋值
        bt[bt.length - 1] = (byte) ~chk;//加~符号就是取反

        return bt;
    }


    //    将数据转换为byte[]
    public static byte[] getDataBytesByte(List<byte[]> list, int index) {
        // Like getDataBytesByteByUsb, but the length field is padded to four hex digits, so
        // lengths up to 0xFFFF fit; a 512-byte chunk gives 516, written "0204".
        int dataLength = (list.get(index).length) + 4;//加4，因为还有4字节的地址
        LogUtils.d("datalenth" + dataLength);
        String des = Integer.toHexString(dataLength);
        while (des.length() < 4) {
            des = "0" + des;
        }
        LogUtils.d("shujuchangdu" + des);
        String address = Integer.toHexString(index + 1);
        while (address.length() < 8) {
            address = "0" + address;
        }
        String mComand = "FFFE01201101" + des + address + HexUtil.encodeHexStr(list.get(index));
        LogUtils.d("mComand" + mComand);
        byte[] mHex = HexUtil.hexStringToBytes(mComand);//将字符串转换为byte[]
        byte[] bt = new byte[mHex.length + 1];//声明数组长度为mHex长度加1（加1是因为需要将最后一位校验和的位数加上）
        int chk = 0; //字节总和
        int index2 = 0;
        //循环获取最后校验和
        for (byte mByte : mHex) {
            chk += mByte;
            bt[index2] = mByte;
            index2++;
        }
        //给校验和位数赋值
        bt[bt.length - 1] = (byte) ~chk;//加~符号就是取反
        return bt;
    }


    //    将数据转换为WIFIbyte[]
    public static byte[] getWIFIDataBytesByte(List<byte[]> list, int index) {
        // Same frame as getDataBytesByte except for the third head byte, 60 instead of 01, the
        // same change getWiFiCharacterBytes makes to its header.
        int dataLength = (list.get(index).length) + 4;//加4，因为还有4字节的地址
        LogUtils.d("datalenth" + dataLength);
        String des = Integer.toHexString(dataLength);
        while (des.length() < 4) {
            des = "0" + des;
        }
        LogUtils.d("shujuchangdu" + des);
        String address = Integer.toHexString(index + 1);
        while (address.length() < 8) {
            address = "0" + address;
        }
        String mComand = "FFFE60201101" + des + address + HexUtil.encodeHexStr(list.get(index));
        LogUtils.d("mComand" + mComand);
        byte[] mHex = HexUtil.hexStringToBytes(mComand);//将字符串转换为byte[]
        byte[] bt = new byte[mHex.length + 1];//声明数组长度为mHex长度加1（加1是因为需要将最后一位校验和的位数加上）
        int chk = 0; //字节总和
        int index2 = 0;
        //循环获取最后校验和
        for (byte mByte : mHex) {
            chk += mByte;
            bt[index2] = mByte;
            index2++;
        }
        //给校验和位数赋值
        bt[bt.length - 1] = (byte) ~chk;//加~符号就是取反
        return bt;
    }


    /**
     * Cuts data into 128-entry chunks and then always adds a trailing remainder chunk: 300 entries
     * give 128, 128 and 44, while 256 entries give 128, 128 and an empty chunk. The list size is
     * therefore length / 128 + 1, which matches the package count in getCharacterBytes and
     * getCharacterBytes2; an empty array gives one empty chunk.
     */
    public static ArrayList<int[]> getMusicList(int[] data) {
        //获取可以均分的数量
        int divide = data.length / 128;

        //声明装有分包int[]的集合
        ArrayList<int[]> subLists = new ArrayList<>();

        // index is declared outside the loop because the remainder copy below starts at index *
        // 128.
        int index = 0;
        //获取均分后的int[]
        for (; index < divide; index++) {
            //将分包的int[]的长度设置为128
            int[] subList = new int[128];

            //将复制的起始位置做标记（分包的起始位置为当前次数乘以每包的长度，即128）
            int srcPos = 0 + index * 128;

            //分包（srcPos为得到的复制做标记的起始位置）
            System.arraycopy(data, srcPos, subList, 0, subList.length);

            //添加到集合
            subLists.add(subList);
        }

        //获取最后不能均分的int[]
        int[] lastList = new int[data.length - index * 128];
        // The copy starts right after the last full chunk; for 300 entries it starts at 256 and
        // copies 44.
        System.arraycopy(data, 0 + index * 128, lastList, 0, lastList.length);

        //添加到集合
        subLists.add(lastList);
        return subLists;
    }


    /**
     * @param data 需要处理的数据
     * @return
     */
    public static byte[] getCharacterBytes(int[] data) {
        //每个数据均分数据包
        int divide = data.length / 128;

        //组包指令
        String nativeString = Integer.toHexString(data.length);
        // Total entry count and package count are each padded to eight hex digits; for 300 entries
        // they become "0000012c" and 300 / 128 + 1 = 3, "00000003".
        while (nativeString.length() < 8) {
            nativeString = "0" + nativeString;
        }

        String totalPackage = Integer.toHexString(divide + 1);
        while (totalPackage.length() < 8) {
            totalPackage = "0" + totalPackage;
        }

        // The last field here is the fixed literal "80", whereas getCharacterBytes2 builds it from
        // 128 padded to four digits, "0080".
        return getBytes("FFFE012010" + "01" + "0A" + "30", nativeString, totalPackage, "80");
    }


    /**
     * 主要用于分包
     *
     * @param data
     * @return
     */
    public static List<byte[]> getmList(String data, int chunkSize) {
        // getBytes() uses the platform default charset, so the byte count depends on it for
        // non-ASCII text. chunkSize must be positive, because zero throws ArithmeticException at
        // the division.
        byte[] bytes = data.getBytes();
        LogUtils.d("传输的行为树是" + data);
        LogUtils.d("传输的行为树的bytes" + Arrays.toString(bytes));


        //获取可以均分的数量
        int divide = bytes.length / chunkSize;

        //声明装有分包byte[]的集合
        List<byte[]> subLists = new ArrayList<>();

        // Gives divide full chunks and then the remainder, which is added even when empty: 10
        // bytes with chunkSize 4 give 4, 4 and 2 bytes, while 8 bytes give 4, 4 and an empty
        // array.
        int index = 0;

        //获取均分后的byte[]
        for (; index < divide; index++) {
            //将分包的byte[]的长度
            byte[] subList = new byte[chunkSize];

            //将复制的起始位置做标记（分包的byte[]起始位置为当前次数乘以每个byte[]的长度）
            int srcPos = 0 + index * chunkSize;

            //分包（srcPos为得到的复制做标记的起始位置）
            System.arraycopy(bytes, srcPos, subList, 0, subList.length);

            //添加到集合
            subLists.add(subList);
        }

        //获取最后不能均分的byte[]
        byte[] lastList = new byte[bytes.length - index * chunkSize];
        System.arraycopy(bytes, 0 + index * chunkSize, lastList, 0, lastList.length);

        //添加到集合
        subLists.add(lastList);
        return subLists;
    }


    /**
     * Same splitting as the String overload, but on raw bytes and with no logging; a step_life of
     * zero throws ArithmeticException at the division. A negative step_life makes divide zero or
     * negative, so the loop is skipped and the whole array comes back as one chunk.
     */
    public static List<byte[]> getmList(byte[] bytes, int step_life) {

        //获取可以均分的数量
        int divide = bytes.length / step_life;

        //声明装有分包byte[]的集合
        List<byte[]> subLists = new ArrayList<>();

        int index = 0;

        //获取均分后的byte[]
        for (; index < divide; index++) {
            //将分包的byte[]的长度
            byte[] subList = new byte[step_life];

            //将复制的起始位置做标记（分包的byte[]起始位置为当前次数乘以每个byte[]的长度）
            int srcPos = 0 + index * step_life;

            //分包（srcPos为得到的复制做标记的起始位置）
            System.arraycopy(bytes, srcPos, subList, 0, subList.length);

            //添加到集合
            subLists.add(subList);
        }

        //获取最后不能均分的byte[]
        byte[] lastList = new byte[bytes.length - index * step_life];
        System.arraycopy(bytes, 0 + index * step_life, lastList, 0, lastList.length);

        //添加到集合
        subLists.add(lastList);
        return subLists;
    }

    /**
     * @param data 需要处理的数据
     * @return
     */
    public static byte[] getCharacterBytesByUsb(String data, int stepLife) {
        // The payload is sized in bytes, not characters. The head joins to FFFE012010010BB0, and
        // the step field is padded to only two digits, so stepLife 128 gives "80" and the frame is
        // shorter than the one from getCharacterBytes(String, int).
        byte[] bytes = data.getBytes();
        LogUtils.d("传输的行为树是" + data);
        LogUtils.d("传输的行为树的bytes" + Arrays.toString(bytes));

        //每个数据均分数据包
        int divide = bytes.length / stepLife;

        //组包指令
        String nativeString = Integer.toHexString(bytes.length);
        while (nativeString.length() < 8) {
            nativeString = "0" + nativeString;
        }
        // The package count is bytes / stepLife + 1, the size of the list getmList returns for the
        // same text and chunk size; 300 bytes at 128 give 3.
        String totalPackage = Integer.toHexString(divide + 1);

        while (totalPackage.length() < 8) {
            totalPackage = "0" + totalPackage;

        }

        String step = Integer.toHexString(stepLife);
        while (step.length() < 2) {
            step = "0" + step;
        }

        return getBytes("FFFE0120100" + "1" + "0BB0", nativeString, totalPackage, step);
    }



    /**
     * @param data 需要处理的数据
     *
     * @return
     */
    public static byte[] getCharacterBytes(String data, int stepLife) {
        // Same header as getCharacterBytesByUsb, but with the head FFFE01201001000BB0 and a
        // four-digit step, so stepLife 128 gives "0080".
        byte[] bytes = data.getBytes();
        LogUtils.d("传输的行为树是" + data);
        LogUtils.d("传输的行为树的bytes" + Arrays.toString(bytes));

        //每个数据均分数据包
        int divide = bytes.length / stepLife;

        //组包指令
        String nativeString = Integer.toHexString(bytes.length);
        while (nativeString.length() < 8) {
            nativeString = "0" + nativeString;
        }
        String totalPackage = Integer.toHexString(divide + 1 );
        while (totalPackage.length() < 8) {
            totalPackage = "0" + totalPackage;
        }


        String step = Integer.toHexString(stepLife);
        while (step.length() < 4) {
            step = "0" + step;
        }

        return getBytes("FFFE01201001000B" + "B0", nativeString, totalPackage, step);
    }


    /**
     * @param data 需要处理的数据
     *
     * @return
     */
    public static byte[] getWiFiCharacterBytes(String data, int stepLife) {
        // Differs from getCharacterBytes(String, int) only in the third head byte, 60 instead of
        // 01, the same change getWIFIDataBytesByte makes to data frames.
        byte[] bytes = data.getBytes();
        LogUtils.d("传输的行为树是" + data);
        LogUtils.d("传输的行为树的bytes" + Arrays.toString(bytes));

        //每个数据均分数据包
        int divide = bytes.length / stepLife;

        //组包指令
        String nativeString = Integer.toHexString(bytes.length);
        while (nativeString.length() < 8) {
            nativeString = "0" + nativeString;
        }
        String totalPackage = Integer.toHexString(divide + 1 );
        while (totalPackage.length() < 8) {
            totalPackage = "0" + totalPackage;
        }


        String step = Integer.toHexString(stepLife);
        while (step.length() < 4) {
            step = "0" + step;
        }

        return getBytes("FFFE60201001000B" + "B0", nativeString, totalPackage, step);
    }

    /**
     * Joins the head and the three fields in this order and appends the checksum; callers do all
     * the padding, and each field is used exactly as given.
     */
    public static byte[] getBytes(String head, String nativeString, String totalPackage, String step) {
        byte[] mHex = HexUtil.hexStringToBytes(head + nativeString + totalPackage + step);//将字符串转换为byte[]
        byte[] bt = new byte[mHex.length + 1];//声明数组长度为mHex长度加1（加1是因为需要将最后一位校验和的位数加上）
        int chk = 0; //字节总和
        int index2 = 0;
        //循环获取最后校验和
        for (byte mByte : mHex) {
            chk += mByte;
            bt[index2] = mByte;
            index2++;
        }
        //给校验和位数赋值
        bt[bt.length - 1] = (byte) ~chk;//加~符号就是取反
        LogUtils.d(Arrays.toString(bt));
        LogUtils.d(HexUtil.encodeHexStr(bt));
        return bt;
    }


    /**
     * Appends the checksum byte to the bytes of any hex string; generateCHK does the same but
     * returns the result as hex text.
     */
    public static byte[] getCHK(String data) {
        byte[] mHex = HexUtil.hexStringToBytes(data);//将字符串转换为byte[]
        byte[] bt = new byte[mHex.length + 1];//声明数组长度为mHex长度加1（加1是因为需要将最后一位校验和的位数加上）
        int chk = 0; //字节总和
        int index2 = 0;
        //循环获取最后校验和
        for (byte mByte : mHex) {
            chk += mByte;
            bt[index2] = mByte;
            index2++;
        }
        //给校验和位数赋值
        bt[bt.length - 1] = (byte) ~chk;//加~符号就是取反
        LogUtils.d(Arrays.toString(bt));//将数组转换为字符串
        LogUtils.d(HexUtil.encodeHexStr(bt));//将字节数组转换为hex

        return bt;
    }


    /**
     * For the input FFFE, the appended checksum byte is 0x02, so the returned text is the input's
     * bytes followed by that byte, as encoded by HexUtil.
     */
    public static String generateCHK(String data) {
        LogUtils.d("校验之前的数据" + data);
        byte[] mHex = HexUtil.hexStringToBytes(data);//将字符串转换为byte[]
        byte[] bt = new byte[mHex.length + 1];//声明数组长度为mHex长度加1（加1是因为需要将最后一位校验和的位数加上）
        int chk = 0; //字节总和
        int index2 = 0;
        //循环获取最后校验和
        for (byte mByte : mHex) {
            chk += mByte;
            bt[index2] = mByte;
            index2++;
        }
        //给校验和位数赋值
        bt[bt.length - 1] = (byte) ~chk;//加~符号就是取反
        LogUtils.d("校验后的数据" + HexUtil.encodeHexStr(bt));
        return HexUtil.encodeHexStr(bt);
    }

    /**
     * Header for an int[] payload with a caller-chosen chunk size padded to four digits, after the
     * head FFFE01201001000B30. With step_life 128 it gives the same bytes as getCharacterBytes2,
     * and its package count matches the list size from getMusicListble for the same step_life.
     */
    public static byte[] getCharacterBytesble(int[] data, int step_life) {
        //每个数据均分数据包
        int divide = data.length / step_life;

        //组包指令
        String nativeString = Integer.toHexString(data.length);
        while (nativeString.length() < 8) {
            nativeString = "0" + nativeString;
        }

        String totalPackage = Integer.toHexString(divide + 1);
        while (totalPackage.length() < 8) {
            totalPackage = "0" + totalPackage;
        }
        String step = Integer.toHexString(step_life);
        while (step.length() < 4) {
            step = "0" + step;
        }
        return getBytes("FFFE01201001000B" + "30", nativeString, totalPackage, step);
    }


    /**
     * Generalises getMusicList to any positive step_life and keeps the always-present remainder
     * chunk, so 10 entries at step 4 give 4, 4 and 2; a step_life of zero throws
     * ArithmeticException.
     */
    public static List<int[]> getMusicListble(int[] data, int step_life) {
        //获取可以均分的数量
        int divide = data.length / step_life;

        //声明装有分包int[]的集合
        List<int[]> subLists = new ArrayList<>();

        int index = 0;
        //获取均分后的int[]
        for (; index < divide; index++) {
            //将分包的int[]的长度设置为step_life
            int[] subList = new int[step_life];

            //将复制的起始位置做标记（分包的起始位置为当前次数乘以每包的长度）
            int srcPos = 0 + index * step_life;

            //分包（srcPos为得到的复制做标记的起始位置）
            System.arraycopy(data, srcPos, subList, 0, subList.length);

            //添加到集合
            subLists.add(subList);
        }

        //获取最后不能均分的int[]
        int[] lastList = new int[data.length - index * step_life];
        System.arraycopy(data, 0 + index * step_life, lastList, 0, lastList.length);

        //添加到集合
        subLists.add(lastList);
        return subLists;
    }

    //    将数据转换为byte[]
    public static byte[] getDataBytesble(List<int[]> list, int index) {
        // Data frame for an int[] chunk with type "01" and a four-digit length field; the loop
        // pads "1" to "01". Index 2 of a list of 64-entry chunks gives length "0044" and address
        // "00000003".
        String mType = Integer.toHexString(1);

        while (mType.length()<2){
            mType = "0"+mType;
        }
        int dataLength = (list.get(index).length) + 4;//加4，因为还有4字节的地址

        LogUtils.d("datalenth" + dataLength);

        String des = Integer.toHexString(dataLength);
        LogUtils.d("shujuchangdu" + des);
        while (des.length() < 4) {
            des = "0" + des;
        }

        String address = Integer.toHexString(index + 1);
        while (address.length() < 8) {
            address = "0" + address;
        }
        String mComand = "FFFE012011" + mType + des + address + HexUtil.encodeHexStr(list.get(index));
        LogUtils.d("mComand" + mComand);

        byte[] mHex = HexUtil.hexStringToBytes(mComand);//将字符串转换为byte[]
        byte[] bt = new byte[mHex.length + 1];//声明数组长度为mHex长度加1（加1是因为需要将最后一位校验和的位数加上）

        int chk = 0; //字节总和
        int index2 = 0;

        //循环获取最后校验和
        for (byte mByte : mHex) {
            chk += mByte;
            bt[index2] = mByte;
            index2++;
        }

        //给校验和位数赋值
        bt[bt.length - 1] = (byte) ~chk;//加~符号就是取反

        return bt;
    }

    /**
     * @param data 需要处理的数据
     * @return
     */
    public static byte[] getCharacterBytesByUsb2(String data, int stepLife) {
        // Uses the same head, fields and padding as getCharacterBytes(String, int), so both return
        // identical bytes for the same input.
        byte[] bytes = data.getBytes();
        LogUtils.d("传输的行为树是" + data);
        LogUtils.d("传输的行为树的bytes" + Arrays.toString(bytes));
        //每个数据均分数据包
        int divide = bytes.length / stepLife;

        //组包指令
        String nativeString = Integer.toHexString(bytes.length);
        while (nativeString.length() < 8) {
            nativeString = "0" + nativeString;
        }
        String totalPackage = Integer.toHexString(divide + 1 );

        while (totalPackage.length() < 8) {
            totalPackage = "0" + totalPackage;

        }

        String step = Integer.toHexString(stepLife);
        while (step.length() < 4) {
            step = "0" + step;
        }

        return getBytes("FFFE01201001000B" + "B0", nativeString, totalPackage, step);
    }
    //    将数据转换为byte[]
    public static byte[] getDataBytesByteByUsb2(List<byte[]> list, int index) {
        // Same head, four-digit length and eight-digit address as getDataBytesByte, so both return
        // identical bytes for the same list and index.
        int dataLength = (list.get(index).length) + 4;//加4，因为还有4字节的地址
        LogUtils.d("datalenth" + dataLength);
        String des = Integer.toHexString(dataLength);
        while (des.length() < 4) {
            des = "0" + des;
        }
        LogUtils.d("shujuchangdu" + des);
        String address = Integer.toHexString(index + 1);
        while (address.length() < 8) {
            address = "0" + address;
        }
        String mComand = "FFFE01201101" + des + address + HexUtil.encodeHexStr(list.get(index));
        LogUtils.d("mComand" + mComand);
        byte[] mHex = HexUtil.hexStringToBytes(mComand);//将字符串转换为byte[]
        byte[] bt = new byte[mHex.length + 1];//声明数组长度为mHex长度加1（加1是因为需要将最后一位校验和的位数加上）
        int chk = 0; //字节总和
        int index2 = 0;
        //循环获取最后校验和
        for (byte mByte : mHex) {
            chk += mByte;
            bt[index2] = mByte;
            index2++;
        }
        //给校验和位数赋值
        bt[bt.length - 1] = (byte) ~chk;//加~符号就是取反
        return bt;
    }
    /**
     * @param data 需要处理的数据
     * @return
     */
    public static byte[] getCharacterBytes2(int[] data) {
        //每个数据均分数据包
        int divide = data.length / 128;

        //组包指令
        String nativeString = Integer.toHexString(data.length);
        while (nativeString.length() < 8) {
            nativeString = "0" + nativeString;
        }

        String totalPackage = Integer.toHexString(divide + 1);
        while (totalPackage.length() < 8) {
            totalPackage = "0" + totalPackage;
        }

        // The chunk-size field is fixed at 128 and padded to "0080", matching the 128-entry chunks
        // that getMusicList produces.
        String sentSize = Integer.toHexString(128);
        while (sentSize.length() < 4) {
            sentSize = "0" + sentSize;
        }

        return getBytes("FFFE01201001000" + "B3" + "0", nativeString, totalPackage, sentSize);
    }

    //    将数据转换为byte[]
    public static byte[] getDataBytes2(ArrayList<int[]> list, int index) {
        // Like getDataBytes with type "64", but the length field is padded to four digits; a
        // 44-entry remainder chunk gives 48, written "0030".
        String mType = Integer.toHexString(100);
        while (mType.length()<2){
            mType = "0"+mType;
        }
        int dataLength = (list.get(index).length) + 4;//加4，因为还有4字节的地址

        LogUtils.d("datalenth" + dataLength);

        String des = Integer.toHexString(dataLength);
        LogUtils.d("shujuchangdu" + des);
        while (des.length() < 4) {
            des = "0" + des;
        }

        String address = Integer.toHexString(index + 1);
        while (address.length() < 8) {
            address = "0" + address;
        }
        String mComand = "FFFE012011" + mType + des + address + HexUtil.encodeHexStr(list.get(index));
        LogUtils.d("mComand" + mComand);

        byte[] mHex = HexUtil.hexStringToBytes(mComand);//将字符串转换为byte[]
        byte[] bt = new byte[mHex.length + 1];//声明数组长度为mHex长度加1（加1是因为需要将最后一位校验和的位数加上）

        int chk = 0; //字节总和
        int index2 = 0;

        //循环获取最后校验和
        for (byte mByte : mHex) {
            chk += mByte;
            bt[index2] = mByte;
            index2++;
        }

        //给校验和位数赋值
        bt[bt.length - 1] = (byte) ~chk;//加~符号就是取反

        return bt;
    }

}
