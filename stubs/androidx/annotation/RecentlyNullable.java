// Stand-in for androidx.annotation.RecentlyNullable, which no served androidx.annotation version holds:
// a marker annotation under the name app.consent uses.
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNullable {
}
