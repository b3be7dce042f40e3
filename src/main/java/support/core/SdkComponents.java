/*
 * Declares the SDK's component surface as one interface with no state of its own. Factory methods
 * build presenters and sessions from UI-side objects passed in by the caller. Getters expose
 * shared services such as transport, cache, event bus, image loader and user state. Void commands
 * change metadata, language, identity, session state and stored data. Whether a getter returns one
 * shared instance or a new one each call is decided by the implementation.
 */
package support.core;

import support.core.auth.provider.AuthProvider;
import support.core.cache.Cache;
import support.core.common.AppInfo;
import support.core.common.domain.Domain;
import support.core.common.domain.Tracker;
import support.core.conversation.Preferences;
import support.core.conversation.factory.ViewFactory;
import support.core.conversation.presenter.ChatPresenter;
import support.core.conversation.presenter.FaqSection;
import support.core.conversation.presenter.FaqSectionPresenter;
import support.core.conversation.presenter.IssuePresenter;
import support.core.conversation.presenter.SearchPresenter;
import support.core.conversation.session.Session;
import support.core.conversation.ui.ChatController;
import support.core.conversation.ui.ChatView;
import support.core.conversation.ui.IssueInfo;
import support.core.conversation.ui.SearchResultsView;
import support.core.conversation.ui.config.SessionConfig;
import support.core.events.EventBus;
import support.core.image.loader.ImageLoader;
import support.core.network.transport.Transport;
import support.core.notification.Notifier;
import support.core.ratelimit.RateLimiter;
import support.core.upload.file.FileUploader;
import support.core.user.UserState;

import java.util.Map;

public interface SdkComponents {

    /**
     * questionPublishId is a boxed Long, so null is allowed at the type level. The controller
     * comes from the caller rather than from this interface.
     */
    ChatPresenter createConversation(boolean requireNameAndEmail, Long questionPublishId, ChatController controller, boolean shouldReject);

    FaqSectionPresenter createFaqSection(FaqSection section);

    SearchPresenter createSearchView(SearchResultsView searchView);

    Tracker getTracker();

    Transport getTransport();

    Domain getDomain();

    AppInfo getAppInfo();

    AuthProvider getAuthProvider();

    FileUploader getFileUploader();

    /**
     * getLocalizer and getSettings share the IssueInfo return type, so the compiler will not catch
     * a call made to the wrong one.
     */
    IssueInfo getLocalizer();

    UserState getUserState();

    RateLimiter getRateLimiter();

    Notifier getNotifier();

    ImageLoader getImageLoader();

    /**
     * Takes the same boxed Long and shouldReject as createConversation, but receives a ChatView
     * instead of a ChatController and has no requireNameAndEmail flag.
     */
    IssuePresenter createIssue(Long questionPublishId, ChatView chatView, boolean shouldReject);

    ViewFactory getViewFactory();

    Cache getCache();

    EventBus getEventBus();

    void addMetadata(Map<String, Object> additionalMetadata);

    /**
     * Reports an outcome through its boolean, unlike the void setters around it.
     */
    boolean updateConfig(SdkConfig config);

    void setLanguage(String language);

    void setUserIdentity(String identity, String name, String email);

    void notifyAppForeground();

    Preferences getPreferences();

    void dismissNotifications();

    int getUnreadCount();

    boolean isAvailable();

    boolean isSessionActive();

    void clearUserData();

    void setCustomMetadata(Map<String, Object> meta);

    IssueInfo getSettings();

    Session createSession(SessionConfig config);

    void resumeSession();

    void clearCache();

    void flushEvents();

    void pauseSession();

    void resetSession();

    void syncData();
}
