package com.lanrerix.common.base.rtmentity

/**
 * 被禁用画笔的学员 id；消息里是 id 数组（DisablePenJsonAdapter）
 */
class DisablePen(val userIds: List<Int>)
