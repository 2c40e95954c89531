/*
 * Moshi @FromJson adapters that read a JSON null as a fixed default for non-nullable Int, String,
 * Boolean, Long and Double values. Each nested object peeks at the next token. A non-null value is
 * read with the matching reader call. A null is consumed and replaced with -1, -1L, "", false or
 * 0.0.
 */
package com.lanrerix.common.network.auxiliary

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

object NullSafeJsonAdapter {

    object Int {
        @FromJson
        fun fromJson(reader: JsonReader): kotlin.Int {
            return if (reader.peek() != JsonReader.Token.NULL) {
                reader.nextInt()
            } else {
                // The null token must be consumed here; otherwise the reader stays on it and the
                // next read in the enclosing object fails.
                reader.nextNull<Unit>()
                -1
            }
        }
    }

    object String {
        @FromJson
        fun fromJson(reader: JsonReader): kotlin.String {
            return if (reader.peek() != JsonReader.Token.NULL) {
                reader.nextString()
            } else {
                reader.nextNull<Unit>()
                ""
            }
        }
    }

    object Boolean {
        @FromJson
        fun fromJson(reader: JsonReader): kotlin.Boolean {
            return if (reader.peek() != JsonReader.Token.NULL) {
                reader.nextBoolean()
            } else {
                reader.nextNull<Unit>()
                false
            }
        }
    }

    object Long {
        @FromJson
        fun fromJson(reader: JsonReader): kotlin.Long {
            return if (reader.peek() != JsonReader.Token.NULL) {
                reader.nextLong()
            } else {
                reader.nextNull<Unit>()
                -1L
            }
        }
    }

    object Double {
        @FromJson
        fun fromJson(reader: JsonReader): kotlin.Double {
            return if (reader.peek() != JsonReader.Token.NULL) {
                reader.nextDouble()
            } else {
                reader.nextNull<Unit>()
                0.0
            }
        }
    }
}
