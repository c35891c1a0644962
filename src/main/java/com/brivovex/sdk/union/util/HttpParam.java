/*
 * Turns parameter maps and JSON objects into key-sorted strings for requests and signatures.
 * map2JsonString, map2JsonURLEncodeString and ksort write flat JSON text in which every value
 * becomes a quoted string. SDKSign joins key/value pairs and hashes them with MD5, and jsonToMap
 * copies a JSONObject into a HashMap.
 */
package com.brivovex.sdk.union.util;

import com.norteria.sdkpubliclib.utils.Cryptography;
import com.brivovex.sdk.union.common.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONObject;

public class HttpParam {

    public static String map2JsonString(HashMap<String ,Object> map){
        // TreeSet sorts keys in natural order, so {b=2, a=1} yields {"a":"1","b":"2"}. Every value
        // goes through String.valueOf, so numbers and nulls are written as quoted text such as "1"
        // and "null".
        SortedSet<String> keys = new TreeSet(map.keySet());
        String string = "{";
        for(String key:keys){
            String value = String.valueOf(map.get(key));
            string = string + JSONObject.quote(key)+":"+JSONObject.quote(value)+",";
        }
        // Drops the trailing comma before closing the object.
        string = string.substring(0,string.length()-1)+"}";
        return string;
    }

    public static String map2JsonURLEncodeString(HashMap<String ,Object> map){
        SortedSet<String> keys = new TreeSet(map.keySet());
        String string = "{";
        for(String key:keys){
            String value = String.valueOf(map.get(key));
            try {
                // Values are URL-encoded as UTF-8 before quoting, but keys are not, so "a b"
                // becomes "a+b". If encoding throws, that pair is left out.
                string = string + JSONObject.quote(key)+":"+ JSONObject.quote(URLEncoder.encode(value,"UTF-8"))+",";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        string = string.substring(0,string.length()-1)+"}";
        Log.d("map2JsonUrl ：","HttpParam json result: "+string);
        return string;
    }

    /**
     * 创建 SDK 签名
     * @param paramsMap 参与签名的参数map
     * @param ruleKey  键与值之间的连接符
     * @param rule  拼接在签名串末尾的密钥
     * @return 返回 签名串
     */
    public static String SDKSign(HashMap<String, String> paramsMap, String ruleKey, String rule) {

        //排序后合并成字符串
        List<String> paramsKeys = new ArrayList<>(paramsMap.keySet());
        Collections.sort(paramsKeys);

        // For {b=2, a=x y} with ruleKey "=", the content is a=x+y&b=2. With rule K, the text that
        // gets hashed is a=x+y&b=2K.
        StringBuilder signContent = new StringBuilder();
        Iterator<String> paramsKeysIterator = paramsKeys.iterator();
        while (paramsKeysIterator.hasNext()) {
            String paramKey = paramsKeysIterator.next();
            signContent.append(paramKey)
                    .append(ruleKey)
                    .append(URLEncoder.encode(String.valueOf(paramsMap.get(paramKey))));
            if (paramsKeysIterator.hasNext()) {
                signContent.append('&');
            }
        }

        //MD5加密,并以密钥结尾
        return Cryptography.md5(signContent + rule).toLowerCase();
    }

    //按键名（忽略大小写）排序后拼接成 JSON 字符串
    public static String ksort(JSONObject params){
        String sign = "";
        String [] arr = new String[params.length()];
        Iterator<String> keys = params.keys();
        int i = 0;
        while(keys.hasNext()){
            String key = keys.next();
            arr[i] = key;
            i++;
        }
        // Sorts keys case-insensitively, unlike map2JsonString, so keys b and A come out as A, b.
        Arrays.sort(arr,String.CASE_INSENSITIVE_ORDER);
        sign = "{";
        for(String key:arr){
            // opt returns the raw value, so nested objects and arrays are written as their JSON
            // text inside a quoted string.
            String value = String.valueOf(params.opt(key));
            sign = sign + JSONObject.quote(key)+":"+JSONObject.quote(value)+",";
        }
        sign = sign.substring(0,sign.length()-1)+"}";
        return sign;
    }

    public static HashMap<String , Object> jsonToMap(JSONObject json){
        HashMap<String , Object> map = new HashMap<String, Object>();
        for (Iterator<?> iter = json.keys(); iter.hasNext(); ) {
            String key = (String) iter.next();
            // A shallow copy: nested JSONObject and JSONArray values go into the map unchanged,
            // not converted.
            Object value = json.opt(key);
            map.put(key, value);
        }
        Log.i("HttpParam json : "+json);
        Log.i("HttpParam map : "+map);
        return map;
    }
}
