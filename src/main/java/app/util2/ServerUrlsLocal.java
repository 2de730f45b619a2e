package app.util2;

/**
 * The local environment: every address points at this machine (127.0.0.1) and the ports of the
 * stand-in server (see ServerConfig.getLocalHttpPort/getLocalLoginPort).
 */
final class ServerUrlsLocal extends ServerConfig.ServerUrlsBase {
    @Override
    void applyUrls() {
        String base = "http://" + ServerConfig.LOCAL_HOST + ":" + ServerConfig.getLocalHttpPort() + "/";
        ServerConfig.mainUrl = base;
        ServerConfig.gameUrl = base;
        ServerConfig.resourceUrl = base;
        ServerConfig.chatUrl = base + "im/";
        ServerConfig.host = ServerConfig.LOCAL_HOST;
        ServerConfig.headUploadUrl = base + "upload/head";
        ServerConfig.syncUrl = base + "cgi-bin-py/service.cgi";
        ServerConfig.serverAddress = new Object[]{ServerConfig.LOCAL_HOST,
                Integer.valueOf(ServerConfig.getLocalLoginPort())};
    }
}
