/*
 * Points ServerConfig at a staging host, with separate ports for main, game and resource traffic,
 * sets host to that name, and leaves chat and sync empty.
 */
package app.util2;

final class ServerUrlsTest extends ServerConfig.ServerUrlsBase {
    @Override
    void applyUrls() {
        ServerConfig.mainUrl = "http://staging.example:8000/";
        ServerConfig.gameUrl = "http://staging.example:8600/";
        ServerConfig.resourceUrl = "http://staging.example:8080/";
        ServerConfig.chatUrl = "";
        ServerConfig.host = "staging.example";
        ServerConfig.headUploadUrl = "http://staging.example:8000/upload/head";
        ServerConfig.syncUrl = "";
    }
}
