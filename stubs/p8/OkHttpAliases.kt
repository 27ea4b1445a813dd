// Stands in for the shrunk okhttp3 names: they are okhttp's own RequestBody, MultipartBody.Part and ResponseBody.
package p8

typealias G_2 = okhttp3.RequestBody
typealias y_2 = okhttp3.MultipartBody.Part
typealias K_2 = okhttp3.ResponseBody
