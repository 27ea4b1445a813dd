/*
 * Runs the applicant repository adapter end to end against a local JDK HttpServer. Each test seeds
 * canned replies by raw path, calls adapter methods, and then checks the recorded hits (request
 * line, headers and body) in arrival order. Any path without a seeded reply gets 200 with an empty
 * JSON object, so calls whose result is ignored still succeed. The server starts before each test
 * and stops after it.
 */
package com.ixrevan.sns.internal.features.data.repository.applicant

import com.google.gson.JsonParser
import com.ixrevan.sns.internal.features.data.model.common.*
import com.ixrevan.sns.internal.features.data.model.common.remote.*
import com.ixrevan.sns.internal.features.data.model.common.remote.response.*
import com.ixrevan.sns.internal.features.data.repository.analytics.EventTrackingApi
import com.ixrevan.sns.internal.features.data.repository.applicant.data.*
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException

class ApplicantRepositoryTest {
    /**
     * The line holds the method plus the raw URI, query included, exactly as the server received
     * it.
     */
    private class Hit(val line: String, val headers: Headers, val body: String)

    /**
     * The handler records hits on a server thread while the test reads them on its own thread, so
     * the list has to be a concurrent one.
     */
    private val hits = CopyOnWriteArrayList<Hit>()
    /**
     * Replies are keyed by raw path only, so a reply applies whatever the query string is.
     */
    private val replies = HashMap<String, Pair<Int, String>>()
    /**
     * Port 0 lets the OS pick a free port, and a backlog of 0 means the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val baseUrl get() = "http://127.0.0.1:${server.address.port}/"
    private val adapter by lazy { ApplicantRepositoryAdapter(ApplicantRepositoryImpl.create(baseUrl)) }
    private val meta = """{"idDocType":"PASSPORT"}"""

    @Before
    fun start() {
        server.createContext("/") { exchange ->
            hits += Hit("${exchange.requestMethod} ${exchange.requestURI}", exchange.requestHeaders,
                exchange.requestBody.readBytes().toString(Charsets.ISO_8859_1))
            val (code, reply) = replies[exchange.requestURI.rawPath] ?: (200 to "{}")
            // Using reply.length as the byte count holds because every seeded reply is ASCII.
            exchange.sendResponseHeaders(code, reply.length.toLong())
            exchange.responseBody.use { it.write(reply.toByteArray()) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    private fun json(text: String) = JsonParser.parseString(text)

    @Test
    fun idDocumentUploadsSendMultipartWithMetadataHeadersAndSetType() = runBlocking {
        replies["/resources/applicants/a1/info/idDoc"] = 200 to """{"idDocType":"PASSPORT","country":"DE"}"""
        val file = File.createTempFile("front", ".jpg").apply { writeText("FILEDATA") }
        val headers = mapOf("X-Device" to "d1")
        // The file upload takes its multipart filename from the file itself, while the stream
        // upload uses the document type and side, as the loop below checks.
        val reply = adapter.uploadIdDocumentFile("a1", meta, file, "SET", IdentitySide.FRONT_SIDE, headers, DocumentType.PASSPORT)
        adapter.uploadIdDocumentStream("a1", meta, "STREAMDATA".byteInputStream(), "SET", IdentitySide.BACK_SIDE, headers, DocumentType.ID_CARD)
        assertEquals(IdDocUploadResponse("PASSPORT", "DE"), reply)
        // Both uploads hit the same path with the set type as a query parameter, carry the
        // caller's headers, and include the metadata part.
        for ((hit, part) in hits.zip(listOf("filename=\"${file.name}\"", "filename=\"ID_CARD_BACK_SIDE\""))) {
            assertEquals("POST /resources/applicants/a1/info/idDoc?idDocSetType=SET", hit.line)
            assertEquals("d1", hit.headers.getFirst("X-Device"))
            assertTrue(hit.headers.getFirst("Content-Type").startsWith("multipart/form-data"))
            assertTrue(hit.body.contains("name=\"metadata\"") && hit.body.contains(meta) && hit.body.contains(part))
        }
        assertTrue(hits[0].body.contains("FILEDATA") && hits[1].body.contains("STREAMDATA"))
    }

    @Test
    fun videoIdentQuestionnaireSkipAndDeleteReachTheirPaths() = runBlocking {
        replies["/resources/sdk/videoIdent/availableLanguages"] = 200 to """{"languages":["en","de"]}"""
        adapter.applyVideoIdent()
        adapter.confirmVideoIdent()
        assertEquals(AvailableLanguages(listOf("en", "de")), adapter.getVideoIdentLanguages())
        // The questionnaire id goes into a matrix parameter and is percent-encoded, so the space
        // becomes %20.
        adapter.getQuestionnaire("q 1")
        adapter.skipEkyc("a1")
        adapter.deleteSdkResource(7)
        adapter.skipLocation()
        assertEquals(listOf("POST /resources/sdk/videoIdent/apply", "POST /resources/sdk/videoIdent/confirm",
            "GET /resources/sdk/videoIdent/availableLanguages", "GET /resources/questionnaires/-;id=q%201/one",
            "POST /resources/applicants/a1/ekyc/skip", "DELETE /resources/sdk/applicant/resources/7",
            "POST /resources/applicants/info/location/skip"), hits.map { it.line })
    }

    @Test
    fun mrtdErrorPagesAndMetadataGoToNfcEndpoint() = runBlocking {
        val page = File.createTempFile("dg1", ".bin").apply { writeText("DG1") }
        adapter.submitMrtdData("a1", meta, "SET", MRTDError.CHIP_NOT_FOUND)
        adapter.uploadDocumentPages("a1", meta, "SET", listOf(page))
        adapter.submitDocumentMetadata("a1", meta, "SET", "DE", "PASSPORT")
        // These fields are shared by every NFC request. Bodies are compared as parsed JSON, so key
        // order does not matter.
        val common = """"applicantId":"a1","metadata":$meta,"idDocSetType":"SET""""
        // All three calls go to one endpoint, and only their bodies tell them apart.
        assertEquals(List(3) { "POST /resources/sdk/applicant/nfc" }, hits.map { it.line })
        // The error enum is sent as a camelCase string, and each page is the Base64 of the file's
        // contents: "DG1" becomes "REcx".
        assertEquals(listOf(
            json("""{$common,"errors":["chipNotFound"]}"""),
            json("""{$common,"pages":["REcx"]}"""),
            json("""{$common,"countryCode":"DE","documentType":"PASSPORT"}"""),
        ), hits.map { json(it.body) })
    }

    @Test
    fun agreementsBytesEkycAndPoaSettings() = runBlocking {
        replies["/resources/sdk/applicant/agreement"] = 200 to """{"id":"g1","type":"terms","accepted":true}"""
        // Only ok is mapped into ApiResponse, and the extra field is ignored.
        replies["/resources/applicants/a1/info/location"] = 200 to """{"ok":1,"extra":"x"}"""
        replies["/resources/applicants/a1/ekyc/submit"] = 200 to """{"status":"pending","confirmationId":"c9"}"""
        replies["/resources/sdk/poaStepSettings/p1"] = 200 to """{"id":"p1","documentTypes":["UTILITY_BILL"]}"""
        val agreements = listOf(ApplicantAgreementsRequest("terms", true), ApplicantAgreementsRequest("privacy", true))
        // Each agreement is posted separately, and one response comes back per request. Here both
        // requests get the same canned reply.
        assertEquals(List(2) { ApplicantAgreementsResponse("g1", "terms", true) }, adapter.submitAgreementList(agreements))
        assertEquals(ApiResponse(1), adapter.uploadBytes("a1", byteArrayOf(1, 2, 3)))
        assertEquals(EkycResponse("pending", "c9"), adapter.submitEkyc("a1", "SET", EkycSubmitRequest("DE")))
        adapter.confirmEkyc("a1", "c9", EkycConfirmRequest())
        assertEquals(PoaStepSettings("p1", listOf("UTILITY_BILL")), adapter.getPoaStepSettings("p1"))
        assertEquals(listOf("POST /resources/sdk/applicant/agreement", "POST /resources/sdk/applicant/agreement",
            "POST /resources/applicants/a1/info/location", "POST /resources/applicants/a1/ekyc/submit?idDocSetType=SET",
            "POST /resources/applicants/a1/ekyc/confirm/c9", "GET /resources/sdk/poaStepSettings/p1"), hits.map { it.line })
        // each agreement is its own request; the bytes go out as they are
        assertEquals(json("""{"type":"privacy","accepted":true}"""), json(hits[1].body))
        // uploadBytes posts to the location path, and ISO-8859-1 decoding turns the bytes 1, 2, 3
        // into these three chars.
        assertEquals("\u0001\u0002\u0003", hits[2].body)
        // A submit request with only a country is sent with an empty fields object.
        assertEquals(json("""{"country":"DE","fields":{}}"""), json(hits[3].body))
    }

    @Test
    fun failuresReachTheCaller() = runBlocking {
        replies["/resources/applicants/a1/info/idDoc"] = 400 to "{}"
        replies["/resources/sdk/poaStepSettings/p2"] = 200 to """{"id":"p2"}"""
        // A reply without documentTypes maps to an empty list.
        assertEquals(PoaStepSettings("p2", emptyList()), adapter.getPoaStepSettings("p2"))
        // p3 gets the default {} reply, which this call rejects with IllegalStateException.
        assertThrows(IllegalStateException::class.java) { runBlocking { adapter.getPoaStepSettings("p3") } }
        try {
            adapter.uploadIdDocumentStream("a1", meta, "x".byteInputStream(), "T", IdentitySide.FRONT_SIDE, emptyMap(), DocumentType.PASSPORT)
            fail()
        } catch (e: HttpException) {
            // A non-2xx status reaches the caller as retrofit's HttpException, with the status
            // code kept.
            assertEquals(400, e.code())
        }
    }

    @Test
    fun trackEventsSendsSessionHeader() = runBlocking {
        // Builds the tracking API from the same Retrofit factory, going around the adapter.
        val api = ApplicantRepositoryImpl.retrofit(baseUrl).create(EventTrackingApi::class.java)
        api.trackEvents("s-1", RequestBody.create(MediaType.parse("application/octet-stream"), "sealed"))
        assertEquals("POST /resources/tracking/trackEventsComp", hits.single().line)
        // The session id passed as the first argument is sent as a request header.
        assertEquals("s-1", hits.single().headers.getFirst("X-Session-Id"))
    }
}
