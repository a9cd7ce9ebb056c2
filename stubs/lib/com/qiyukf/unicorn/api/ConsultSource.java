// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): host-service stand-in.
// The customer-service server can't be reached from here.
package com.qiyukf.unicorn.api;

import java.io.Serializable;

/** Where a consultation starts: the page uri, its title and a custom field. */
public class ConsultSource implements Serializable {

    public String uri;
    public String title;
    public String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
