/*
 * Implements the IPos terminal interface for one acquiring channel. It keeps terminal parameters
 * in a static map that is loaded at construction from a serialized params file and saved again on
 * every setParam. It decrypts the PIK, MAK and ADK work keys under the master key held as
 * "MainKey", and then uses them for PIN and track-2 encryption and for MAC, with the algorithm
 * chosen by the "Channel" config value. The keys and the map are static, so they are shared by
 * every instance. setWorkKey must run before encrypt or mac, since until then the keys are null.
 */
package cn.zenvavan.pos.posImpl;

import android.content.Context;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.UnionPay.Card;
import cn.zenvavan.pay.UnionPay.IPos;
import cn.zenvavan.pay.UnionPay.PosConfig;
import cn.zenvavan.pay.Util;
import cn.zenvavan.pos.action.util.SDUtil;
import cn.zenvavan.util.data.DES;
import cn.zenvavan.util.data.Files;
import cn.zenvavan.util.data.HEX;
import cn.zenvavan.util.data.LEDataInputStream2;
import cn.zenvavan.util.data.LEDataOutputStream;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

public class YiTongPos implements IPos {
    private final String Channel;
    private Context context;
    private final PosConfig conf;
    private File fileRootDir;
    /**
     * Work keys decrypted by setWorkKey, held in static fields so they are shared by all instances
     * and survive between them; they are null until setWorkKey runs.
     */
    private static byte[] pik, mak, adk;
    /**
     * Same file name is used for the internal files-dir copy and for the copy in the external
     * "yitong" directory.
     */
    private static final String MasterKeyFile = "params.bin";

    public YiTongPos(Context context, PosConfig posConfig) {
        this.context = context;
        conf = posConfig;
        // 通道
        Channel = conf.getConfig("Channel");

        SDUtil.init(context);

        // External per-app directory under which readFile and writeFile resolve every name.
        fileRootDir = new File(context.getExternalFilesDir(null), "yitong");
        System.out.println("fileRootDir-->" + fileRootDir);
        if (!fileRootDir.exists()) {
            fileRootDir.mkdirs();
        }

        File f = new File(fileRootDir, MasterKeyFile);// 参数文件
        System.out.println("masterKeyFile.exists():" + f.exists());
        try {
            File pf = new File(context.getFilesDir(), MasterKeyFile);
            // The internal copy wins when present; otherwise the file is read from the external
            // directory through readFile.
            byte[] b = pf.exists() ? Files.readFile(pf) : readFile(MasterKeyFile);
            LEDataInputStream2 lis = new LEDataInputStream2(b);
            @SuppressWarnings("unchecked")
            HashMap<String, String> cfg = (HashMap<String, String>) lis.readObject();
            // Loaded entries overwrite same-named keys already in the shared static map.
            map.putAll(cfg);
            // When only the external copy existed, writeParams saves the map internally and
            // deletes the external file, so later starts read the internal one.
            if (!pf.exists())
                writeParams();
        } catch (Exception e) {
            // Any read or cast failure is only printed, so construction completes with whatever
            // the map already held.
            e.printStackTrace();
        }

    }

    /**
     * @param key 用主密钥加密的工作密钥
     * @return 用主密钥解密后的key
     * @throws Exception
     */
    private byte[] getKey(byte[] key) throws Exception {
        if (key == null)
            return null;

        // 19字节时，最后3个字节为校验字段
        byte[] check = null;
        // A 20-byte key drops its last 4 bytes; a 19-byte key keeps bytes 16..18 as a check value;
        // any other length passes through unchanged.
        if (key.length == 20) {// 只取前16字节
            key = Arrays.copyOf(key, 16);
        } else if (key.length == 19) {
            check = Arrays.copyOfRange(key, 16, 19);// 后3个字节的 校验字段
            key = Arrays.copyOf(key, 16);
        }

        // 16字节且后8字节全为0时，按单倍长密钥处理
        if (key.length == 16) {

            // Scans bytes 8..15; only if all are zero does i reach 16, so a 16-byte key whose
            // second half is zero is cut to 8 bytes.
            int i = 8;
            for (; i < 16; i++) {
                if (key[i] != 0) {
                    break;
                }
            }
            if (i >= 16) {
                key = Arrays.copyOf(key, 8);
            }
        }

        // 这里字符串转成了2进制
        byte[] mainkey = HEX.hexToBytes(getMasterKey());

        // The work key is decrypted with the hex master key read through getValue("MainKey").
        byte[] key2 = DES.autoDecrypt(mainkey, key);

        // The check value is only printed next to the encryption of 8 zero bytes under the
        // decrypted key; key2 is returned whether or not they match.
        if (check != null) {
            System.out.println("CHECK:" + HEX.bytesToHex(check));
            byte[] bs = new byte[8];
            byte[] bs2 = DES.autoEncrypt(key2, bs);
            System.out.println("ZS   :" + HEX.bytesToHex(bs2));
        }
        return key2;
    }

    @Override
    public void setWorkKey(HashMap<String, byte[]> cfg) throws PayException {
        try {
            // A key missing from cfg becomes null, because getKey returns null for null input; on
            // an exception, keys already assigned keep their new values.
            pik = getKey(cfg.get("PIK")); // 用于密码
            mak = getKey(cfg.get("MAK")); // 用于Mac
            adk = getKey(cfg.get("ADK")); // 用于磁道加密

        } catch (Exception e) {
            throw new PayException(e.getMessage(), e);
        }
    }

    /**
     * Maps a key name to the stored work key; any other name gives null, which is then passed on
     * to DES.
     */
    private byte[] getKey(String key) {
        if ("PIK".equals(key))
            return pik;

        if ("MAK".equals(key))
            return mak;

        if ("ADK".equals(key))
            return adk;
        return null;
    }

    @Override
    public byte[] encrypt(byte[] input, String key) throws PayException {
        try {
            byte[] bs = DES.autoEncrypt(getKey(key), input);
            return bs;
        } catch (Exception e) {
            throw new PayException(e.getMessage(), e);
        }

    }

    @Override
    public byte[] decrypt(byte[] input, String key) throws PayException {
        try {
            return DES.autoDecrypt(getKey(key), input);
        } catch (Exception e) {
            throw new PayException(e.getMessage(), e);
        }

    }

    /**
     * Null content deletes the file instead of writing it; writeParams relies on this to remove
     * the external params copy.
     */
    @Override
    public void writeFile(String name, byte[] content) {
        if (content == null) {
            File f = new File(fileRootDir, name);
            f.delete();
            return;
        }
        Files.writeFile(new File(fileRootDir, name), content);
    }

    @Override
    public byte[] readFile(String name) {
        return Files.readFile(new File(fileRootDir, name));
    }

    @Override
    public byte[] sendData(byte[] bs) {
        // Posts to the "Server" config address; any failure is printed and null is returned, so
        // callers must handle null.
        String sUrl = conf.getConfig("Server");// 地址
        try {
            byte[] b = Util.doNet(sUrl, bs);
            return b;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public byte[] mac(byte[] bs) throws PayException {
        byte[] b;
        // Only "TongLian" and "YiTong" choose their own MAC; any other Channel value, including
        // null, uses yinlianMac, and all of them use mak.
        if ("TongLian".equals(Channel))
            b = Util.tongLianMac(bs, mak);
        else if ("YiTong".equals(Channel))
            b = Util.yiTongMac(bs, mak);
        else
            b = Util.yinlianMac(bs, mak);

        System.out.println("Channel :" + Channel);
        System.out.println("MAC_DATA:" + HEX.bytesToHex(bs));
        System.out.println("MAC_R   :" + HEX.bytesToHex(b));
        return b;
    }

    @Override
    public PosConfig getConfig() {
        return conf;
    }

    @Override
    public String getTerminalNo() {
        return getValue("TerminalNo");
    }

    /**
     * Static parameter map shared by all instances; getValue consults it before PosConfig.
     */
    private static HashMap<String, String> map = new HashMap<String, String>();

    private void writeParams() {
        // Serializes the whole map each time, so the internal file always holds the full current
        // parameter set.
        LEDataOutputStream los = new LEDataOutputStream();
        los.writeObject(map);
        Files.writeFile(new File(context.getFilesDir(), MasterKeyFile), los.toByteArray());
        writeFile(MasterKeyFile, null);
    }

    @Override
    public void setParam(HashMap<String, String> map) {
        YiTongPos.map.putAll(map);
        writeParams();
    }

    @Override
    public void setParam(String key, String value) {
        map.put(key, value);
        writeParams();
    }

    private String getValue(String key) {
        // A value in the map overrides the PosConfig value; PosConfig is consulted only when the
        // map has no entry.
        String pw = map.get(key);
        if (pw == null)
            pw = conf.getConfig(key);
        return pw;
    }

    private String getMasterKey() {
        return getValue("MainKey");
    }

    public boolean isHasMasterKey() {
        String masterKey = getMasterKey();
        // A master key that is missing or empty both count as absent.
        if (masterKey == null || masterKey.length() == 0)
            return false;
        return true;
    }

    @Override
    public String getMerchantNo() {
        return getValue("MerchantNo");
    }

    @Override
    public String getBatchNo() {
        // 1.使用 专有属性
        String batch = getValue("BatchNo");
        // 2.没有就用SDUtil中的批次号 （该号也可能是空的，这样返回的就是空）
        if (batch == null || batch.length() == 0)
            batch = SDUtil.getYiTongBatchNumber();
        System.out.println("getBatchNo:" + batch);
        return batch;
    }

    public void setBatchNo(String v) {
        setParam("BatchNo", v);
    }

    @Override
    public String getNumber() {
        // Reads the stored counter, formats it to width 6 with Util.to, and saves counter+1, so
        // each call uses up one number.
        int no = SDUtil.getYiTongPosOrderNumber();
        String f = Util.to(no, 6);
        SDUtil.saveYiTongPosOrderNumber(no + 1);
        return f;
    }

    @Override
    public Card encrypt(Card c) {
        // Works on the result of c.clone() and returns that object, with '=' separators replaced
        // by 'D' first.
        c = c.clone();
        // 磁道数据和卡号中的 '=' 替换为 'D'
        if (c.magneticCardData2 != null)
            c.magneticCardData2 = c.magneticCardData2.replace('=', 'D');
        if (c.magneticCardData3 != null)
            c.magneticCardData3 = c.magneticCardData3.replace('=', 'D');
        if (c.pan != null)
            c.pan = c.pan.replace('=', 'D');

        if ("TongLian".equals(Channel)) {
            // TongLian: the PIN block from the PIN and track 2 is encrypted with pik and stored as
            // hex; pin and track 2 are not null-checked here.
            byte[] pin = Util.pin2pan(c.pin, c.magneticCardData2);
            try {
                pin = DES.autoEncrypt(pik, pin);
            } catch (Exception e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
            // 转换后的pin
            c.pin = HEX.bytesToHex(pin);
        } else if ("YiTong".equals(Channel)) {
            byte[] pin = Util.pin2pan(c.pin, c.magneticCardData2);
            try {
                pin = DES.autoEncrypt(pik, pin);
            } catch (Exception e) {
                // A crypto failure here surfaces as IllegalStateException, not PayException,
                // because this encrypt overload declares no checked exception.
                throw new IllegalStateException(e.getMessage(), e);
            }
            c.pin = HEX.bytesToHex(pin);
            // 易通，2磁道数据加密
            String c2 = c.magneticCardData2;
            HEX.hexToBytes(c2);
            // 2磁道数据长度为奇数时末尾保留1位，偶数时保留2位
            int k = 2;
            // Example: a track of length 37 gives k=1 and substring(20,36); a length of 38 gives
            // k=2 and the same substring(20,36), so 16 hex chars (8 bytes) are encrypted.
            if ((c2.length() & 1) == 1)
                k = 1;

            // 取保留位之前的16个字符 进行加密
            String s = c2.substring(c2.length() - k - 16, c2.length() - k);
            byte[] b = HEX.hexToBytes(s);
            byte[] buf = b;
            try {
                // The 8 bytes are encrypted with adk, and the hex of the result is spliced between
                // the unchanged prefix and the trailing k chars.
                buf = DES.autoEncrypt(adk, buf);
            } catch (Exception e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
            String sha1 = HEX.bytesToHex(buf);
            // 替换初始串
            c.magneticCardData2 = c2.substring(0, c2.length() - k - 16) + sha1
                    + c2.substring(c2.length() - k);
        } else {// 银联
            // Union path: the PIN is transformed only when present, using track 2 if available and
            // otherwise the PAN; with neither, the PIN is left unchanged.
            if (c.pin != null) {
                if (c.magneticCardData2 != null) {
                    byte[] pin = Util.pin2pan(c.pin, c.magneticCardData2);
                    try {
                        pin = DES.autoEncrypt(pik, pin);
                    } catch (Exception e) {
                        throw new IllegalStateException(e.getMessage(), e);
                    }
                    // 转换后的pin
                    c.pin = HEX.bytesToHex(pin);
                } else if (c.pan != null) {
                    byte[] pin = Util.pin2pan(c.pin, c.pan);
                    try {
                        pin = DES.autoEncrypt(pik, pin);
                    } catch (Exception e) {
                        throw new IllegalStateException(e.getMessage(), e);
                    }
                    c.pin = HEX.bytesToHex(pin);
                }
            }
        }
        return c;
    }

}
