/*
 * Writes the alternate deployment's main, game, resource, head upload and sync addresses into the
 * static ServerConfig fields, leaving chatUrl and host empty.
 */
package app.util2;

final class ServerUrlsAlternate extends ServerConfig.ServerUrlsBase {
    @Override
    void applyUrls() {
        ServerConfig.mainUrl = "http://203.0.113.20/";
        ServerConfig.gameUrl = "http://203.0.113.21/";
        ServerConfig.resourceUrl = "http://203.0.113.22/";
        ServerConfig.chatUrl = "";
        ServerConfig.host = "";
        ServerConfig.headUploadUrl = "http://203.0.113.20/upload/head";
        ServerConfig.syncUrl = "http://updates.example/cgi-bin-py/service.cgi";
    }
}
