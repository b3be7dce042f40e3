package com.evvorio.android.smooz_app.data.source.remote.server_page_load

import j.b.a_2
import j.b.i_2
import j.b.n
import retrofit2.Call

interface PageLoadApi {
    /**
     * The Content-Type header is not fixed here, so every caller must pass it.
     */
    @n("nlp/v1/page_load")
    fun pageLog(
        @a_2 body: PageLoadParams,
        @i_2("Content-Type") header: String
    ) : Call<Any>
}
