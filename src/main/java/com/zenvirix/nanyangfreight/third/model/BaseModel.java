/*
 * Parses a server response of the form code, msg and result into fields that the subclasses then
 * read. The subclasses parse the result string into their own lists. The JSON constructor runs
 * parseJson once. The no-arg constructor leaves code at 0 and leaves msg and result null. Empty or
 * malformed input sets code to -1 and blanks msg and result, and subclasses test for -1 before
 * they parse result.
 */
package com.zenvirix.nanyangfreight.third.model;

import android.text.TextUtils;

import com.albetia.hhbaseutils.CodecUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：数据model的父类
 */
public abstract class BaseModel {
    //返回的状态code
    public int code;
    //返回的数据结果
    public String result;
    //返回的信息
    private String msg;

    public BaseModel() {
    }

    public BaseModel(String json) {
        //根据解析指定的json来完成解析
        parseJson(json);
    }

    /**
     * 解析json数据结果
     *
     * @param json 需要解析的json数据
     */
    private void parseJson(String json) {
        // Both failure paths set the same -1 and empty strings, so a caller cannot tell empty
        // input from malformed JSON.
        if (TextUtils.isEmpty(json)) {
            //数据为空，则状态码置为-1
            code = -1;
            msg = "";
            result = "";
        } else {
            try {
                //提取出json数据
                JSONObject obj = new JSONObject(json);
                //从数据data中解析状态码code
                code = obj.optInt("code");
                //从数据data中解析信息
                msg = obj.optString("msg");
                //从数据data中解析数据结果result
                result = obj.optString("result", "");
            } catch (JSONException e) {
                //解析过程发生异常则状态码置为-1，信息和结果置空
                code = -1;
                msg = "";
                result = "";
            }
        }
    }

    /**
     * 对字段进行解码处理
     *
     * @param encode 字段
     * @return 解码后字段
     */
    public String decodeField(String encode) {
        // Both overloads pass text through CodecUtils.decode. The second reads the field with
        // optString first, so a missing key is decoded from an empty string.
        return CodecUtils.decode((encode));
    }

    /**
     * 对字段进行解码处理
     *
     * @param jsonObject json数据对象
     * @param field      需要解码字段
     * @return 解码后字段
     */
    public String decodeField(JSONObject jsonObject, String field) {
        return CodecUtils.decode(jsonObject.optString(field));
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }


}
