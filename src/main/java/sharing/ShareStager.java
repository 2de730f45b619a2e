package sharing;

/**
 * Owner of the share staging adapters (BundleParams, JsonStagingParams), which keep a reference to it and
 * call nothing on it.
 */
class ShareStager {
}
