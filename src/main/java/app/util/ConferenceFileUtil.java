/*
 * Builds a new, randomly named voice file path for a conference id, using the shared root from
 * VoicePathUtil as the first path segment.
 */
package app.util;

public class ConferenceFileUtil {

    public static String createConferenceFilePath(String conferenceId) {
        return VoicePathUtil.createVoiceFilePath(VoicePathUtil.getRoot(), "conference", conferenceId);
    }
}
