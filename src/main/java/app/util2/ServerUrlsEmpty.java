/*
 * Sets all seven ServerConfig address fields to empty strings, overwriting whatever an earlier
 * applyUrls call stored.
 */
package app.util2;

final class ServerUrlsEmpty extends ServerConfig.ServerUrlsBase {
    @Override
    void applyUrls() {
        ServerConfig.mainUrl = "";
        ServerConfig.gameUrl = "";
        ServerConfig.resourceUrl = "";
        ServerConfig.chatUrl = "";
        ServerConfig.host = "";
        ServerConfig.headUploadUrl = "";
        ServerConfig.syncUrl = "";
    }
}
