/*
 * Maps the configured domain property to per-site values: a signing secret, a site code and a
 * question category code. Each method reads the domain afresh from ConfigManager, compares it
 * against fixed domains, and falls back to a default when none matches.
 */
package com.obdera.chinaacc.pad.faq.api;

import com.obdera.frame.config.ConfigManager;

public class SiteConfig {

    /**
     * 获取各网站的secret
     * 
     * @return
     */
    public static String getDomainSecret() {
        // Stays null for a domain not listed below; alpha and charlie both read the PERSONAL_KEY3
        // property.
        String PrivateKey = null;
        String domain = ConfigManager.getInstance().getProperties().getProperty("domain");
        if (domain.equals("@alpha.example")) {
            PrivateKey = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        } else if (domain.equals("@charlie.example")) {
            PrivateKey = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3");
        } else if (domain.equals("@echo.example")) {
            PrivateKey = "YOUR_ECHO_SITE_KEY";
        } else if (domain.equals("@bravo.example")) {
            PrivateKey = "YOUR_BRAVO_SITE_KEY";
        } else if (domain.equals("@foxtrot.example")) {
            PrivateKey = "YOUR_FOXTROT_SITE_KEY";
        } else if (domain.equals("@golf.example")) {
            PrivateKey = "YOUR_GOLF_SITE_KEY";
        } else if (domain.equals("@hotel.example")) {
            PrivateKey = "YOUR_HOTEL_SITE_KEY";
        } else if (domain.equals("@india.example")) {
            PrivateKey = "YOUR_INDIA_SITE_KEY";
        }
        return PrivateKey;
    }

    /**
     * 生成各网站的siteCourseId
     * 
     * @return
     */
    public static String getSiteId() {
        // Stays an empty string for a domain not listed below.
        String siteID = "";
        String domain = ConfigManager.getInstance().getProperties().getProperty("domain");
        if (domain.equals("@alpha.example")) {
            siteID = "270";
        } else if (domain.equals("@bravo.example")) {
            siteID = "146";
        } else if (domain.equals("@charlie.example")) {
            siteID = "4";
        } else if (domain.equals("@echo.example")) {
            siteID = "260";
        } else if (domain.equals("@foxtrot.example")) {
            siteID = "147";
        } else if (domain.equals("@hotel.example")) {
            siteID = "218";
        } else if (domain.equals("@india.example")) {
            siteID = "25";
        } else if (domain.equals("@golf.example")) {
            siteID = "58";
        }
        return siteID;
    }
    
    /**
     * 获取各网站的答疑分类ID
     * 
     * @return
     */
    public static int getDomainCode(String subjectId) {
        int PrivateKey = 0;
        String domain = ConfigManager.getInstance().getProperties().getProperty("domain");
        if (domain.equals("@echo.example")) {
            PrivateKey = 26;
        } else if (domain.equals("@bravo.example")) {
            // On bravo, subject ids other than "200" and "100" leave the result at 0.
            if (subjectId.equals("200")) {
                PrivateKey = 3;
            } else if (subjectId.equals("100")) {
                PrivateKey = 2;
            }
        } else {
            // Every domain other than echo and bravo lands here and ignores subjectId. india or
            // hotel give 9; all others, including unlisted domains, give 16.
            PrivateKey = (domain.equals("@india.example") || domain.equals("@hotel.example")) ? 9 : 16;
        }
        return PrivateKey;
    }
}
