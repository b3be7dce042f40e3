package com.evvorio.android.smooz_app.migration

/**
 * @property originalDataSize: 削減前のデータ
 * @property finalDataSize: 削減後のデータ
 */
data class DataSize(var originalDataSize: Float,
                    var finalDataSize: Float)
