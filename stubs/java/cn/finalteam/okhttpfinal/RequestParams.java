package cn.finalteam.okhttpfinal;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Stand-in for OkHttpFinal (cn.finalteam.okhttpfinal), which no registry serves: the form fields,
 * files and headers of a request. The body is multipart when a file is present, else an
 * urlencoded form. Null values are left out.
 */
public class RequestParams {
    private final List<String[]> fields = new ArrayList<>();
    private final List<Object[]> files = new ArrayList<>();
    private final Headers.Builder headers = new Headers.Builder();

    public void addFormDataPart(String key, String value) {
        if (key != null && value != null) fields.add(new String[]{key, value});
    }

    public void addFormDataPart(String key, File file) {
        if (key != null && file != null) files.add(new Object[]{key, file});
    }

    public void addHeader(String key, String value) {
        if (key != null && value != null) headers.add(key, value);
    }

    Headers headers() {
        return headers.build();
    }

    RequestBody body() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] f : fields) form.add(f[0], f[1]);
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] f : fields) multipart.addFormDataPart(f[0], f[1]);
        for (Object[] f : files) {
            File file = (File) f[1];
            String type = URLConnection.guessContentTypeFromName(file.getName());
            multipart.addFormDataPart((String) f[0], file.getName(),
                    RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
        }
        return multipart.build();
    }
}
