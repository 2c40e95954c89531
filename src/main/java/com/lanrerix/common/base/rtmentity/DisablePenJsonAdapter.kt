/*
 * Makes Moshi write DisablePen as a bare JSON array of ids, and read such an array back.
 */
package com.lanrerix.common.base.rtmentity

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class DisablePenJsonAdapter {

    @ToJson
    fun toJson(disablePen: DisablePen) = disablePen.userIds

    @FromJson
    fun fromJson(userIds: List<Int>) = DisablePen(userIds)
}
