/*
 * Sends POST requests to the API, reads the whole reply as text and turns it into a typed response
 * object that always carries a numeric request state. doPost parses the reply with convertResp,
 * which copies retCode and retMsg and passes the data object to convertData. convertData is a
 * reflective mapper: it matches JSON keys to declared fields that have public setters, and
 * recurses into nested objects. doPostDataString and fileUpload instead store the data member as
 * raw JSON text. The two HttpURLConnection paths share getConnection for headers, timeouts and the
 * cached login token, while fileUpload builds its own Apache HttpClient multipart request.
 */
package com.galdavio.android.partjob.net;

import com.alibaba.fastjson.JSONObject;
import com.galdavio.android.partjob.error.AppException;
import com.galdavio.android.partjob.error.annotation.FieldMarker;
import com.galdavio.android.partjob.util.ResizedFileBody;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.net.response.BaseResponse;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.net.response.data.BaseData;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.util.network.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求类
 */
public class NetClient {

    /**
     * Log tag passed to Logger by the static helpers, which have no instance to hand to the
     * infoObject/debugObject variants.
     */
    private static final String TAG = "NetClient";

    public static final String GET = "GET";
    /**
     * getConnection passes this constant to setRequestMethod, so both connection-based request
     * paths send POST.
     */
    public static final String POST = "POST";

    /**
     * Evaluates to 60000 milliseconds.
     */
    private static final int HTTP_CONNECTION_TIMEOUT = 1000 * 60;
    private static final String CTYPE = "application/x-www-form-urlencoded ";

    /**
     * Post 类型请求
     *
     * @param request 请求
     * @param <T>     响应
     * @return 响应
     */
    public <T extends ChildResponse, D extends BaseData> T doPost(ClientRequest<T, D> request) {
        // Each failure is mapped to a request state by exception type (3001 to 3008), and every
        // path returns the response object rather than throwing. The object is created first so
        // that the early offline return and the catch blocks can write into it.
        String content = null;
        T response = null;
        HttpURLConnection connection = null;
        try {
            // The response class needs an accessible no-arg constructor; otherwise
            // InstantiationException or IllegalAccessException is caught below as state 3005 or
            // 3006.
            response = (T) request.getResponseClass().newInstance();
            // When there is no network, the method returns before any connection is opened, with
            // state 3000 and a fixed retCode. The state alone therefore does not separate this
            // case from a parsed server reply; the retCode "20000001" does.
            if (!NetworkUtils.isNetworkConnected()) {
                response.setRetCode("20000001");
                response.setRetMsg("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u5462\uff5e");
                response.setRequestState(3000);
                return response;
            }
            // The prefix and the request path are joined with no separator added, so a prefix "P/"
            // and a path "user/info" give "P/user/info".
            String apiUrlPrefix = NetConstant.online ? NetConstant.OnLine.API_PREFIX : NetConstant.OffLine.API_PREFIX;
            String fullUrl = apiUrlPrefix;
            String apiUrl = request.getApiUrl();
            fullUrl += apiUrl;
            URL url = new URL(fullUrl);
            Logger.infoObject(this, "fullUrl: " + fullUrl);
            // The JSON content type is passed in, and getConnection adds Accept, timeouts and the
            // token header when a login is cached.
            connection = getConnection(url, "application/json;charset=UTF-8");

            // Asking for the output stream starts the connection, so refused or timed-out connects
            // surface here as ConnectException or a timeout exception.
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "utf-8"));
            content = request.getRequestContent();
            Logger.debugObject(this, "content:" + content);
            // With null or empty content nothing is written, but out is still flushed and closed
            // below, so the request goes out with an empty body.
            if (!StringUtils.isEmpty(content)) {
                writer.write(content);
                writer.flush();
                writer.close();
            }
            out.flush();
            out.close();

            // 读结果
            InputStream in = new BufferedInputStream(connection.getInputStream());
            // readLine drops line terminators, so a multi-line JSON reply is joined into one
            // string; JSON does not depend on those breaks. No charset is given, so the platform
            // default decodes the bytes.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();
            String s;
            while ((s = reader.readLine()) != null) {
                builder.append(s);
            }
            Logger.infoObject(this, "out:" + builder.toString());
            //转换结果
            JSONObject result = JSONObject.parseObject(builder.toString());
            // convertResp builds a new response instance, replacing the one made above, and the
            // success state is set on that new object.
            response = (T) convertResp(request, result);
            in.close();
            response.setRequestState(3000);
        } catch (ConnectException e) {
            e.printStackTrace();
            response.setRequestState(3001);
            response.setNativeMsg("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u5462\uff5e");
        } catch (ConnectTimeoutException e) {
            response.setRequestState(3001);
            response.setNativeMsg("\u8fde\u63a5\u8d85\u65f6\uff5e");
        } catch (SocketTimeoutException e) {
            response.setRequestState(3001);
            response.setNativeMsg("\u8fde\u63a5\u8d85\u65f6\uff5e");
        } catch (MalformedURLException e) {
            // 链接地址异常
            e.printStackTrace();
            response.setRequestState(3002);
            response.setNativeMsg("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u5462\uff5e");
        } catch (IOException e) {
            e.printStackTrace();
            response.setRequestState(3003);
            response.setNativeMsg("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u5462\uff5e");
        } catch (AppException e) {
            e.printStackTrace();
            response.setRequestState(3004);
            response.setNativeMsg("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u5462\uff5e");
        } catch (InstantiationException e) {
            e.printStackTrace();
            response.setRequestState(3005);
            response.setNativeMsg("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u5462\uff5e");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            response.setRequestState(3006);
            response.setNativeMsg("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u5462\uff5e");
        } catch (Exception e) {
            e.printStackTrace();
            response.setRequestState(3008);
            response.setNativeMsg("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u5462\uff5e");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    public <T extends ChildResponse, D extends String> T doPostDataString(ClientRequestString<T, D> request) {
        // Works like doPost, with three differences: there is no network check, the response is
        // created only after the connection is opened, and data is stored as raw JSON text instead
        // of being mapped. There is no AppException catch because convertResp is not called.
        String content = null;
        T response = null;
        HttpURLConnection connection = null;
        try {
            String apiUrlPrefix = NetConstant.online ? NetConstant.OnLine.API_PREFIX : NetConstant.OffLine.API_PREFIX;
            String fullUrl = apiUrlPrefix;
            String apiUrl = request.getApiUrl();
            fullUrl += apiUrl;
            URL url = new URL(fullUrl);
            Logger.infoObject(this, "fullUrl: " + fullUrl);
            connection = getConnection(url, "application/json;charset=UTF-8");
            response = (T) request.getResponseClass().newInstance();
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "utf-8"));
            content = request.getRequestContent();
            Logger.debugObject(this, "content:" + content);
            if (!StringUtils.isEmpty(content)) {
                writer.write(content);
                writer.flush();
                writer.close();
            }
            out.flush();
            out.close();

            // 读结果
            InputStream in = new BufferedInputStream(connection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();
            String s;
            while ((s = reader.readLine()) != null) {
                builder.append(s);
            }
            Logger.infoObject(this, "out:" + builder.toString());
            //转换结果
            JSONObject result = JSONObject.parseObject(builder.toString());
            // A fresh instance is created, but nothing was set on the earlier one yet, so no
            // values are lost.
            response = (T) request.getResponseClass().newInstance();
            // toString turns a numeric JSON code into text, for example 0 becomes "0". A missing
            // retCode or retMsg key fails on toString, which lands in the final catch with state
            // 3008.
            response.setRetCode(result.get("retCode").toString());
            response.setRetMsg(result.get("retMsg").toString());
            // getString returns nested objects or arrays as their JSON text, and null when the key
            // is absent.
            response.setData(result.getString("data"));
            in.close();
            response.setRequestState(3000);
        } catch (ConnectException e) {
            e.printStackTrace();
            response.setRequestState(3001);
            response.setNativeMsg("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u5462\uff5e");
        } catch (ConnectTimeoutException e) {
            response.setRequestState(3001);
            response.setNativeMsg("\u8fde\u63a5\u8d85\u65f6\uff5e");
        } catch (SocketTimeoutException e) {
            response.setRequestState(3001);
            response.setNativeMsg("\u8fde\u63a5\u8d85\u65f6\uff5e");
        } catch (MalformedURLException e) {
            // 链接地址异常
            e.printStackTrace();
            response.setRequestState(3002);
            response.setNativeMsg("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u5462\uff5e");
        } catch (IOException e) {
            e.printStackTrace();
            response.setRequestState(3003);
            response.setNativeMsg("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u5462\uff5e");
        } catch (InstantiationException e) {
            e.printStackTrace();
            response.setRequestState(3005);
            response.setNativeMsg("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u5462\uff5e");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            response.setRequestState(3006);
            response.setNativeMsg("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u5462\uff5e");
        } catch (Exception e) {
            response.setRequestState(3008);
            response.setNativeMsg("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u5462\uff5e");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }


    /**
     * Both header fields are copied as strings, then data is mapped into the request's data class.
     * If data is a JSON object, or a string holding one, its own keys are mapped. If re-parsing
     * data fails, for example because it is an array, the inner catch maps the whole reply object
     * into the data class instead. Anything else that fails is wrapped in an AppException carrying
     * the cause's text.
     */
    public static <T extends BaseResponse, D extends BaseData> T convertResp(ClientRequest<T, D> request, JSONObject out) throws AppException {
        T response = null;
        try {
            response = (T) request.getResponseClass().newInstance();

            //设置响应
            response.setRetCode(out.get("retCode").toString());
            response.setRetMsg(out.get("retMsg").toString());
            try {
                //转换data的实体类
                if (out.get("data") != null) {
                    // toString followed by parseObject accepts both a nested object and a string
                    // that contains JSON object text.
                    JSONObject data = JSONObject.parseObject(out.get("data").toString());
                    response.setData(convertData(request.getDataClass(), data));
                }
            } catch (Exception e) {
                // convertData catches its own exceptions, so this fallback runs when parseObject
                // fails or setData throws, not when field mapping fails.
                response.setData(convertData(request.getDataClass(), out));
            }
        } catch (Exception e) {
            throw new AppException("convert response failed: " + e);
        }
        return response;
    }

    /**
     * Creates the target and, for direct BaseResponse subclasses, copies retCode and retMsg first.
     * It then sets each declared field whose same-named key holds a non-null value, converting by
     * the field's type. It stops at the first failure but still returns the partly filled
     * instance; it returns null only when instantiation itself fails.
     */
    public static <D> D convertData(Class<D> dataClass, JSONObject out) {
        D response = null;
        try {
            response = dataClass.newInstance();
            // Only the direct superclass is compared, so a class two levels below BaseResponse
            // skips the header copy and the data check.
            if (dataClass.getSuperclass() == BaseResponse.class) {
                Method codeMethod = dataClass.getSuperclass().getMethod("setRetCode", String.class);
                codeMethod.invoke(response, out.get("retCode"));
                Method msgMethod = dataClass.getSuperclass().getMethod("setRetMsg", String.class);
                msgMethod.invoke(response, out.get("retMsg"));
                // 没有data时抛出异常并结束转换
                out.get("data").toString();
            }
            // getDeclaredFields gives only the class's own fields, so inherited fields are never
            // mapped.
            Field[] fields = dataClass.getDeclaredFields();

            for (Field field : fields) {
                String name = field.getName();
                Method method = null;
                // Field objects fresh from getDeclaredFields report isAccessible() false, so the
                // setter lookup runs for every field except serialVersionUID.
                if (!field.isAccessible()) {
                    if (!"serialVersionUID".equals(name)) {
                        try {
                            // getMethod finds public setters only, and the parameter type must
                            // match the field exactly; a field "age" of type int needs a public
                            // setAge(int).
                            method = dataClass.getMethod(getSetterName(name), field.getType());
                        } catch (Exception e) {
                            method = null;
                        }
                    }
                }
                // Fields without a matching setter are skipped without error.
                if (method == null) {
                    continue;
                }
                // Keys that are missing or hold JSON null leave the field at its default value.
                Object value = out.get(name);
                if (value == null) {
                    continue;
                }
                Field declaredField = dataClass.getDeclaredField(name);
                FieldMarker annotation = declaredField.getAnnotation(FieldMarker.class);
                Class<?> clazz = declaredField.getType();
                // value cannot be null here, so s is always its string form, which feeds the
                // numeric parsers below.
                String s = value == null ? "" : value.toString();
                // Each branch accepts only the JSON value types listed. For example, an int field
                // receiving 5.0 (a BigDecimal) throws an AppException, and the outer catch then
                // stops mapping the remaining fields. isAssignableFrom on a primitive class
                // matches only that exact primitive, so boxed fields such as Long fall through to
                // the nested-object branch.
                if (String.class.isAssignableFrom(clazz)) {
                    if (!(value instanceof String)) {
                        throw new AppException(name + "is not a String");
                    }
                    method.invoke(response, s);
                } else if (long.class.isAssignableFrom(clazz)) {
                    if (!(value instanceof Long) && !(value instanceof Integer)) {
                        throw new AppException(name + "is not a Number(Long)");
                    }
                    method.invoke(response, Long.valueOf(s));
                } else if (int.class.isAssignableFrom(clazz)) {
                    if (!(value instanceof Integer)) {
                        throw new AppException(name + "is not a Number(Integer)");
                    }
                    method.invoke(response, Integer.valueOf(s));
                } else if (boolean.class.isAssignableFrom(clazz)) {
                    if (!(value instanceof Boolean)) {
                        throw new AppException(name + "is not a Boolean");
                    }
                    method.invoke(response, Boolean.valueOf(s));
                } else if (double.class.isAssignableFrom(clazz)) {
                    // fastjson parses decimal literals as BigDecimal by default, so 12.5 arrives
                    // as a BigDecimal, becomes "12.5" and then Double 12.5.
                    if (!(value instanceof Double) && !(value instanceof Integer) && !(value instanceof BigDecimal)) {
                        throw new AppException(name + "is not a Double");
                    }
                    method.invoke(response, Double.valueOf(s));
                } else if (float.class.isAssignableFrom(clazz)) {
                    if (!(value instanceof Float) && !(value instanceof Integer) && !(value instanceof BigDecimal)) {
                        throw new AppException(name + "is not a Float");
                    }
                    method.invoke(response, Float.valueOf(s));
                } else if (List.class.isAssignableFrom(clazz)) {
                    // The element type comes from the field's generic declaration, and fastjson
                    // converts the elements directly, not through convertData. A wildcard or
                    // nested generic argument is not a Class, so such a list stays unset.
                    Type type = declaredField.getGenericType();
                    if (type instanceof ParameterizedType) {
                        Type[] types = ((ParameterizedType) type).getActualTypeArguments();
                        if (types != null && types.length > 0) {
                            if (types[0] instanceof Class) {
                                Class<?> typeClass = (Class<?>) types[0];
                                List list = com.alibaba.fastjson.JSONArray.parseArray(s, typeClass);
                                if (list != null) {
                                    method.invoke(response, list);
                                }
                            }
                        }
                    }
                } else {
                    // Any other type is treated as a nested object and converted recursively by
                    // the same rules. If the parsed value is not a JSONObject, the field stays
                    // unset.
                    Object obj = JSONObject.parseObject(s);
                    if (obj instanceof JSONObject) {
                        JSONObject inner = (JSONObject) obj;
                        Object data = convertData(clazz, inner);
                        method.invoke(response, data);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 文件上传
     */
    public <T extends ChildResponse, D extends BaseData> T fileUpload(ClientUploadRequest<T, D> request) {
        // Every file in every list is added as a part named "image" with a JPEG content type,
        // whatever its map key. The URI uses NetConstant.API_PREFIX and does not switch between
        // the online and offline prefixes as the other two request paths do.
        String startTimeStr = System.currentTimeMillis() + "";
        T response = null;
        try {
            response = (T) request.getResponseClass().newInstance();
            // A new client is built on each call and getConnection is not used, so no token header
            // is added and the client's own default timeouts apply.
            HttpClient client = new DefaultHttpClient();
            String uri = NetConstant.API_PREFIX + request.getApiUrl();
            Logger.debugObject(this, "uri:" + uri);
            HttpPost httpPost = new HttpPost(uri);
            Map<String, List<FileItem>> files = request.getRequestFile();
            MultipartEntity multipartEntity = new MultipartEntity();

            if (files != null && files.size() > 0) {
                // The keys are read only to reach each list; the part name does not depend on
                // them.
                Set<String> keySets = files.keySet();
                Iterator<String> iterator = keySets.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    List<FileItem> filesList = files.get(key);
                    if (filesList != null && filesList.size() > 0) {
                        Logger.debugObject(this, "files.size(): " + filesList.size());
                        for (FileItem item : filesList) {
                            ContentBody fileBody = new ResizedFileBody(item.getFile(), "image/jpeg");
                            multipartEntity.addPart("image", fileBody);
                        }
                    }
                }
            }
            httpPost.setEntity(multipartEntity);
            HttpResponse httpResponse = client.execute(httpPost);

            // Only status 200 is parsed, and data is kept as raw JSON text. Any other status gives
            // the fixed retCode "20000001" and state 3007 without reading the body.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String out = EntityUtils.toString(httpResponse.getEntity());
                Logger.debugObject(this, "response:" + out);
                JSONObject result = JSONObject.parseObject(out);
                response.setRetCode(result.get("retCode").toString());
                response.setRetMsg(result.get("retMsg").toString());
                response.setData(result.getString("data"));
                response.setRequestState(3000);

            } else {
                response.setRetCode("20000001");
                response.setRetMsg("\u7f51\u7edc\u8fde\u63a5\u9519\u8bef");
                response.setRequestState(3007);
                response.setNativeMsg("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u5462\uff5e");
            }
        } catch (ConnectException e) {
            response.setRequestState(3001);
            response.setNativeMsg("\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u5462\uff5e");
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            response.setRequestState(3008);
            response.setNativeMsg("\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5~");
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            response.setRequestState(3008);
            response.setNativeMsg("\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5~");
        } catch (Exception e) {
            e.printStackTrace();
            response.setRequestState(3007);
            response.setNativeMsg("\u7f51\u7edc\u72b6\u6001\u4e0d\u4f73\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5~");
        }
        return response;
    }

    public static <D extends BaseData> ChildResponse process(NetClient client, ChildResponse response, Class<D> dataClazz) {
        return null;
    }

    /**
     * Only the first character is upper-cased, so "userName" gives "setUserName". An empty name
     * throws StringIndexOutOfBoundsException from substring.
     */
    public static String getSetterName(String fieldName) {
        String setterName = "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
        return setterName;
    }

    /**
     * setDoOutput(true) is needed for the callers' getOutputStream calls. The connect and read
     * timeouts are 30 seconds each. The connection is returned unopened, so callers may still
     * write the body before reading.
     */
    private static HttpURLConnection getConnection(URL url, String ctype) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // 是否使用缓存
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod(POST);

        conn.setRequestProperty("Accept", "application/json;charset=UTF-8");
        conn.setRequestProperty("Content-Type", ctype);
        conn.setRequestProperty("Charset", "UTF-8");
        Logger.debug(TAG, "ctype:" + ctype);
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        // 用户登录过
        if (CacheManager.getInstance().getLogin().isLogin() && !StringUtils.isEmpty(CacheManager.getInstance().getLogin().getToken())) {
            conn.setRequestProperty("token", CacheManager.getInstance().getLogin().getToken());
            Logger.info(TAG, "getConnection: token attached");
        }
        return conn;
    }


    /**
     * The result is the part header followed by the value, encoded in the given charset. Field "a"
     * with value 1 gives Content-Disposition:form-data;name="a", CRLF,
     * Content-Type:application/json, two CRLFs, then 1. Boundary lines and the trailing CRLF are
     * not part of the result.
     */
    private static byte[] getTextEntry(String field, Object value, String charset) throws UnsupportedEncodingException {

        StringBuffer entry = new StringBuffer();
        entry.append("Content-Disposition:form-data;name=\"");
        entry.append(field);
        entry.append("\"\r\n").append("Content-Type:application/json\r\n\r\n");
        entry.append(value);
        return entry.toString().getBytes(charset);
    }

    /**
     * Only the part header is built, ending in the blank line; the file bytes have to follow it
     * separately.
     */
    private static byte[] getFileEntry(String field, String fileName, String mime, String charset) throws UnsupportedEncodingException {

        StringBuffer entry = new StringBuffer();
        entry.append("Content-Disposition:form-data;name=\"");
        entry.append(field);
        entry.append("\";filename=\"");
        entry.append(fileName);
        entry.append("\"\r\nContent-Type:");
        entry.append(mime);
        entry.append("\r\n\r\n");
        return entry.toString().getBytes(charset);
    }

    /**
     * Reads the whole body as UTF-8 in 256-character chunks and keeps line breaks, unlike the
     * readLine loops above. read returns -1 at the end of the stream, which ends the loop. The
     * finally block closes the stream even when reading fails.
     */
    private static String getResponseAsString(HttpURLConnection connection) throws IOException {
        InputStream inputStream = connection.getInputStream();
        String charset = "UTF-8";
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset));
            StringWriter write = new StringWriter();
            char[] buffer = new char[256];
            int count;
            while ((count = reader.read(buffer)) > 0) {
                write.write(buffer, 0, count);
            }
            return write.toString();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

}
