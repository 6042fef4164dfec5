// Stand-in for the support library's notification helper "an": e is a builder over the
// framework Notification.Builder.
package android.support.v4.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

public class an {

    public static class e {
        private final Notification.Builder builder;

        public e(Context context) {
            builder = new Notification.Builder(context);
        }

        public e(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        public e a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public e b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public e a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public e e(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        public e a(long when) {
            builder.setWhen(when);
            return this;
        }

        /** Defaults (Notification.DEFAULT_* flags). */
        public e c(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        /** Custom content view. */
        public e a(RemoteViews view) {
            builder.setContent(view);
            return this;
        }

        /** Priority (-2..2). */
        public e d(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** Ongoing. */
        public e c(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public e a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Notification c() {
            return builder.build();
        }
    }
}
