/*
 * Converts objects to Base64 text with Java serialization, and converts that text back into
 * objects.
 */
package com.zenvirix.nanyangfreight.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SerializeUtils {
    //序列化过程：是对对象编码的过程
    public static String serializeToBase64(Object obj) throws IOException{
        // A null object is not serialized and returns an empty string.
        if (obj == null) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream(); //将字节数据通过Base64转换为String类型
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(obj);
        // Base64.DEFAULT inserts line breaks into long output, and decoding with DEFAULT accepts
        // them.
        String serStr = new String(Base64.encode(bos.toByteArray(),Base64.DEFAULT));
        oos.close();
        return serStr;
    }
    //反序列化过程：是解码的过程
    public static Object deserializeFromBase64(String chapterInfo) throws StreamCorruptedException, IOException {  //将String类型通过Base64转为对象
        byte[] b = Base64.decode(chapterInfo.getBytes(),Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(b);
        // Empty decoded data returns null before an ObjectInputStream is created, because its
        // constructor fails when it cannot read a stream header.
        if(bais.available() != 0){  //判断bais是否有效
            ObjectInputStream ois = new ObjectInputStream(bais);
            try {
                Object object = ois.readObject();  //反序列化得到对象
                return object;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else {
            return null;
        }
    }
}
