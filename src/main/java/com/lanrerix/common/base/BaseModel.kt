package com.lanrerix.common.base

/**
 * MVP 中的数据层标记类型
 */
open class BaseModel<T>
