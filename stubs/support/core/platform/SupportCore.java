// Stand-in for the support-chat SDK's core (no support server exists here): it holds the one conversation in
// memory, builds the chat screen's presenter on it, records the analytics the screen sends, and gives the
// locale, the attachment upload and the file viewer (none: attachments open in other apps).
package support.core.platform;

import android.os.Bundle;

import com.helpshift.support.conversation.ReplyBoxCallbacks;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import support.core.common.AppScreens;
import support.core.conversation.domain.ChatController;
import support.core.conversation.presenter.ChatPresenter;
import support.core.conversation.presenter.Conversation;

public class SupportCore {
    private static SupportCore instance;

    private final Conversation conversation = new Conversation();
    private final Analytics analytics = new Analytics();
    private final AttachmentUploader attachmentUploader = new AttachmentUploader();
    private final LocaleProvider localeProvider = new LocaleProvider();
    private final FileHandler fileHandler = new FileHandler();

    public static synchronized SupportCore getInstance() {
        if (instance == null) instance = new SupportCore();
        return instance;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public ChatPresenter createPresenter(boolean showHistory, Bundle config, ChatController view, ReplyBoxCallbacks listener) {
        return new ChatPresenter(conversation, showHistory, config, view, listener);
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public AttachmentUploader getAttachmentUploader() {
        return attachmentUploader;
    }

    public LocaleProvider getPlatform() {
        return localeProvider;
    }

    public LocaleProvider getLocaleProvider() {
        return localeProvider;
    }

    public FileHandler getFileHandler() {
        return fileHandler;
    }

    /** Sessions started and screens shown, in order. */
    public static class Analytics {
        public int sessions;
        public final List<AppScreens.ScreenName> screens = new ArrayList<>();

        public void startSession() {
            sessions++;
        }

        public void setScreen(AppScreens.ScreenName screen) {
            screens.add(screen);
        }
    }

    public static class LocaleProvider {
        public Locale getLocale() {
            return Locale.getDefault();
        }
    }

    /** The SDK's own file viewer: there is none here. */
    public static class FileHandler {
        public boolean canViewFile() {
            return false;
        }

        public void viewFile(File file) {
            throw new UnsupportedOperationException("no file viewer: " + file);
        }
    }
}
