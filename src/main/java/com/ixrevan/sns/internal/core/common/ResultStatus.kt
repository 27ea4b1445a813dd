/*
 * How an SDK screen flow ended.
 */
package com.ixrevan.sns.internal.core.common

sealed class ResultStatus {
    class Completed : ResultStatus()
}
