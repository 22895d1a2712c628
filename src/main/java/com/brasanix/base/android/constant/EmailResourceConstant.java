package com.brasanix.base.android.constant;

import java.util.ArrayList;

/**
 * Known mail domains, used to complete the e-mail address a user is typing.
 */
public class EmailResourceConstant {

    private static final EmailResourceConstant resourceConstant = new EmailResourceConstant();

    private final String[] emailDomains = { "qq.com", "163.com", "126.com", "sina.com", "sina.cn", "sohu.com",
            "yeah.net", "139.com", "gmail.com", "hotmail.com", "yahoo.com", "outlook.com" };

    private EmailResourceConstant() {
    }

    public static EmailResourceConstant getResourceConstant() {
        return resourceConstant;
    }

    /**
     * "tom" gives tom@qq.com, tom@163.com ...; "tom@s" gives the domains starting with "s". An
     * empty name gives no suggestion.
     */
    public ArrayList<String> convertEmail(String typed) {
        ArrayList<String> emails = new ArrayList<String>();
        if (typed == null) {
            return emails;
        }
        // Only the first '@' splits the text. For example "a@b@c" looks for domains starting with
        // "b@c" and finds none.
        int at = typed.indexOf('@');
        String name = at < 0 ? typed : typed.substring(0, at);
        // Only the domain part is lowercased; the name keeps the case as typed. Nothing after the
        // '@' matches every domain.
        String domainStart = at < 0 ? "" : typed.substring(at + 1).toLowerCase();
        if (name.length() == 0) {
            return emails;
        }
        for (String domain : emailDomains) {
            if (domain.startsWith(domainStart)) {
                emails.add(name + "@" + domain);
            }
        }
        return emails;
    }
}
