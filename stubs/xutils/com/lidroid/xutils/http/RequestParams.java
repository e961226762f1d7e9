// Stand-in for xUtils 2 (not served by any registry): ordered text and file body parameters for HttpUtils.send.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestParams {

    /** One body parameter: either a text value or a file (the other is null). */
    public static final class BodyParam {
        public final String name;
        public final String value;
        public final File file;

        BodyParam(String name, String value, File file) {
            this.name = name;
            this.value = value;
            this.file = file;
        }
    }

    /**
     * Only body parameters here; xUtils RequestParams also holds query string parameters and
     * headers.
     */
    private final List<BodyParam> bodyParams = new ArrayList<BodyParam>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BodyParam(name, value == null ? "" : value, null));
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new BodyParam(name, null, file));
    }

    /** The parameters in the order they were added. */
    public List<BodyParam> getBodyParams() {
        return Collections.unmodifiableList(bodyParams);
    }
}
