/*
 * Assigns the same seven values as ServerUrlsPrimary, field for field, so choosing either subclass
 * gives identical ServerConfig addresses.
 */
package app.util2;

final class ServerUrlsSecondary extends ServerConfig.ServerUrlsBase {
    @Override
    void applyUrls() {
        ServerConfig.mainUrl = "http://203.0.113.10/";
        ServerConfig.gameUrl = "http://203.0.113.11/";
        ServerConfig.resourceUrl = "http://203.0.113.12/";
        ServerConfig.chatUrl = "";
        ServerConfig.host = "";
        ServerConfig.headUploadUrl = "http://203.0.113.10/upload/head";
        ServerConfig.syncUrl = "http://updates.example/cgi-bin-py/service.cgi";
    }
}
