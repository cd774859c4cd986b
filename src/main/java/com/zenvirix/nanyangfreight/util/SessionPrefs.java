/*
 * Static helpers over the private "NanYangFreight" SharedPreferences file that holds the login
 * session. Single user fields sit under plain string keys; they are written one at a time, from a
 * map, or by reflection from a model's field names. Separately, a whole LoginModel is serialized
 * to Base64 and stored under "login_info" through PreferenceUtils. getUserId reads the serialized
 * model before the plain key. clearUserInfo resets both stores.
 */
package com.zenvirix.nanyangfreight.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.model.LoginModel;
import com.zenvirix.nanyangfreight.model.user.UserInfoModel;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * 描述: 用户登录信息
 */

public class SessionPrefs {

    public static String privacyProtectKey = "is_agree_privacy_protect";

    private static SharedPreferences getPrefs(Context c) {
        return c.getSharedPreferences("NanYangFreight", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context c){
        return getPrefs(c).edit();
    }

    /**
     * Looks only at the plain user_id key, not at the serialized login model.
     */
    public static boolean isLoggedIn(Context c){
        String userID = getPrefs(c).getString("user_id", "");
        return !TextUtils.isEmpty(userID);
    }

    /**
     * The serialized model's user_id wins when it is non-empty. Otherwise the plain key is used,
     * and an empty value becomes "0". For example, no model plus an empty user_id gives "0".
     */
    public static String getUserId(Context c){
        LoginModel loginModel = getLoginModel(c);
        if (loginModel != null){
            if (!TextUtils.isEmpty(loginModel.getUser_id())){
                return loginModel.getUser_id();
            }
        }
        String userId = getString(c, "user_id");
        if ((TextUtils.isEmpty(userId)) || ("0".equals(userId))){
            return "0";
        }
        return userId;
    }

    /*获取城市*/
    public static String getCity(Context context){
        String city = getPrefs(context).getString("city", "");
        return TextUtils.isEmpty(city) ? "" : city;
    }

    /*获取clientid*/
    public static String getClientId(Context context){
        String clientid = getPrefs(context).getString("clientid", "");
        return TextUtils.isEmpty(clientid) ? "" : clientid;
    }

    /*获取经度*/
    public static String getLongitude(Context context){
        // A missing or empty value falls back to a fixed default string, and getLatitude below
        // does the same.
        String longitude = getPrefs(context).getString("lo", "113.684886");
        return TextUtils.isEmpty(longitude) ? "113.684886" : longitude;
    }

    /*获取纬度*/
    public static String getLatitude(Context context){
        String latitude = getPrefs(context).getString("la", "34.758896");
        return TextUtils.isEmpty(latitude) ? "34.758896" : latitude;
    }

    /*获取用户类型*/
    public static String getUserType(Context context){
        // Returns "0" when the key is missing or empty, and getAuditState does the same.
        String userType = getPrefs(context).getString("user_type", "0");
        return TextUtils.isEmpty(userType) ? "0" : userType;
    }

    /*获取商家审核状态*/
    public static String getAuditState(Context context){
        String auditState = getPrefs(context).getString("audit_state", "0");
        return TextUtils.isEmpty(auditState) ? "0" : auditState;
    }

    /**
     * 退出登录清除用户信息
     *
     * @param context
     */
    public static void clearUserInfo(Context context) {
        // Resets only the keys listed here, so keys such as city, clientid, lo and la keep their
        // values. nick_name is reset to a string resource, not to empty.
        SharedPreferences.Editor edit = context.getSharedPreferences("NanYangFreight", Context.MODE_PRIVATE).edit();
        edit.putString("user_id", "");
        edit.putString("head_image", "");
        edit.putString("nick_name", context.getString(R.string.login_login_test));
        edit.putString("user_type", "0");
        edit.putString("user_points", "0");
        edit.putString("audit_state", "0");

        edit.putString("user_fees", "0.00");
        edit.putString("business_account_fees", "0.00");
        edit.putString("injection_fees", "0.00");
        edit.putString("real_name", "");
        edit.putString("LOGIN_PHONE","");

        // commit writes at once, so isLoggedIn reports false as soon as this returns.
        edit.commit();
        // Rewrites login_info from a null model so that getUserId cannot fall back to the old
        // serialized user.
        saveLoginModel(context,null);

    }

    //获取字符串
    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    /**
     * map类型保存至sp
     */
    public static void saveMap(Context context,Map<String,String> map){
        // A null map is ignored. Each entry is put in turn and the whole map is committed in one
        // write.
        if (map == null){

            return;
        }
        SharedPreferences.Editor editor = getEditor(context);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    /*存储登陆数据*/
    public static void saveLoginModel(Context c, LoginModel loginModel) {
        // If serialization throws IOException, the value stays null and null is what gets stored.
        String serializeLoginBean = null;
        try {
            serializeLoginBean = SerializeUtils.serializeToBase64(loginModel);
        } catch (IOException e) {
            e.printStackTrace();
        }
        PreferenceUtils.putString(c,"login_info",serializeLoginBean);
    }

    /**
     * 字符串类型保存至 SharedPreferences 文件中
     */
    public static void putString(Context context, String key, String value){
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key,value);
        editor.commit();
    }

    /**
     * 通过反射把 model 所有字段存到SharedPreferences中
     * @param context 当前上下文
     * @param model 数据对象
     */
    public static void saveLoginFields(Context context, LoginModel model){
        // getDeclaredFields covers only fields declared on LoginModel itself, not inherited ones.
        // Each key is the field name and each value is the field's toString. For example, a
        // user_type field holding "2" lands under the key "user_type" and is then read by
        // getUserType.
        if (model==null){
            return;
        }
        SharedPreferences preferences = getPrefs(context);
        Field[] fields = model.getClass().getDeclaredFields();
        SharedPreferences.Editor editor = preferences.edit();
        try {
            for (Field field : fields ){
                field.setAccessible(true);
                //不为null就保存,为null不做改变
                if (field.get(model) != null && !TextUtils.isEmpty(field.get(model).toString())){
                    editor.putString(field.getName(),field.get(model).toString());
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
        // The commit runs in finally, so if reflection throws partway, the fields put before the
        // failure are still saved.
        editor.commit();
        }
    }

    /**
     * 通过反射把 model 所有字段存到SharedPreferences中
     * @param context
     */
    public static void saveUserInfoFields(Context context,UserInfoModel model){
        // Works the same way as saveLoginFields, for UserInfoModel's declared fields.
        if (model==null){
            return;
        }
        SharedPreferences preferences = getPrefs(context);
        Field[] fields = model.getClass().getDeclaredFields();
        SharedPreferences.Editor editor = preferences.edit();
        try {
            for (Field field : fields ){
                field.setAccessible(true);
                //不为null就保存,为null不做改变
                if (field.get(model) != null && !TextUtils.isEmpty(field.get(model).toString())){
                    editor.putString(field.getName(),field.get(model).toString());
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            editor.commit();
        }
    }

    /*获取对象*/
    public static LoginModel getLoginModel(Context context){
        // Any failure is swallowed and null is returned, including a missing or corrupt value and
        // an object that is not a LoginModel.
        LoginModel loginResult = null;
        String loginBean = PreferenceUtils.getString(context,"login_info");

        try {
            Object obj = SerializeUtils.deserializeFromBase64(loginBean);
            if (obj != null) {
                loginResult = (LoginModel) obj;
            }
        }catch (Exception e){

        }

        return loginResult;
    }

}
