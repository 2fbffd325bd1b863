package app.draft2

import java.io.File

class MimeTypes {

    companion object {

        private val mimeTypes = mapOf(
                ".doc" to "application/msword",
                ".docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                ".xls" to "application/vnd.ms-excel",
                ".xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                ".pdf" to "application/pdf",
                ".pps" to "application/vnd.ms-powerpoint",
                ".ppt" to "application/vnd.ms-powerpoint",
                ".pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                ".z" to "application/x-compress",
                ".zip" to "application/x-zip-compressed")

        fun getMimeType(file:File):String {
            val name = file.name
            val index = name.lastIndexOf(".")
            if (index < 0) return "*/*"

            // The key keeps its leading dot to match the map entries.
            val subString = name.substring(index, name.length)
            val type = subString.toLowerCase()
            if (type.isBlank()) return "*/*"

            return mimeTypes[type] ?: "*/*"
        }
    }
}
