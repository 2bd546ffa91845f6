/*
 * SKELETON (issue 3 replaces it): the app user, with a persisted id and userRnd.
 */
package io.privomex.sdk.data.user

import android.content.Context

class PrivomexUser(context: Context) {
    val id: String = ""
    val userRnd: Int = 0
}
