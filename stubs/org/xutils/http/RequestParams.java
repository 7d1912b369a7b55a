// Stand-in for xUtils3's RequestParams: the absolute URL and the form body fields of a request.
package org.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    final String uri;
    final List<String[]> bodyParams = new ArrayList<>();

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }
}
