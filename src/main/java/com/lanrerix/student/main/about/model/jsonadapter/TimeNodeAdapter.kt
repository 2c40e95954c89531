/*
 * Moshi adapter that lowers each node's index by one when parsing and raises it by one when
 * writing, so indexes round-trip unchanged.
 */
package com.lanrerix.student.main.about.model.jsonadapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.lanrerix.student.main.about.model.FixedClassBean

/**
 * 时间节点数据处理,json转换为object时，index - 1,object转换json 时，index + 1
 */
class TimeNodeAdapter {

    @FromJson
    fun fromJson(node: FixedClassBean.Data.Node): FixedClassBean.Data.Node? {
        node.index = node.index - 1
        return node
    }

    @ToJson
    fun toJson(node: FixedClassBean.Data.Node): FixedClassBean.Data.Node {
        // Works on a copy, so the in-memory node keeps its lowered index while only the written
        // JSON carries the raised one.
        return node.copy().apply {
            index++
        }
    }

}
