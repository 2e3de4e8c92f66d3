/*
 * Version-check reply whose result is the nested Version, holding a version string and a url.
 */
package net.nordazo.tourism.model;

public class VersionData extends BaseListResult {

    private Version result;

    public Version getResult() {
        return result;
    }

    /**
     * It is static nested so that Gson can build it without an outer VersionData instance.
     */
    public static class Version {

        private String version;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }
    }
}
