/*
 * A serializable record for one selected attachment: its url, name, suffix and size, plus a flag
 * marking a default entry. Equality and hashing cover all five fields, so two instances with the
 * same values are interchangeable in sets and as map keys.
 */
package com.evtaza.jdkit_library.vo

import java.io.Serializable

class FileSelectVo : Serializable {
    var isDefaultItem = false
    var urlPath //附件url
            : String? = null
    var fileName //文件名
            : String? = null
    var fileType //文件后缀名
            : String? = null
    var fileSize: Long = 0 //文件的size

    constructor() : this(false, null, null, null, 0)

    constructor(
        defaultItem: Boolean = false,
        urlPath: String? = null,
        fileName: String? = null,
        fileType: String? = null,
        fileSize: Long = 0
    ) {
        isDefaultItem = defaultItem
        this.urlPath = urlPath
        this.fileName = fileName
        this.fileType = fileType
        this.fileSize = fileSize
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        // Any object that is not a FileSelectVo, including null, is unequal.
        val fileSelectVo: FileSelectVo = obj as? FileSelectVo ?: return false

        return isDefaultItem == fileSelectVo.isDefaultItem && urlPath == fileSelectVo.urlPath && fileName == fileSelectVo.fileName && fileType == fileSelectVo.fileType && fileSize == fileSelectVo.fileSize
    }

    override fun hashCode(): Int {
        var result = if (isDefaultItem) 1 else 0
        result = 31 * result + (urlPath?.hashCode() ?: 0)
        result = 31 * result + (fileName?.hashCode() ?: 0)
        result = 31 * result + (fileType?.hashCode()?:0)
        // Folds the high 32 bits of the size into the low 32 bits. For example, 0x100000002 xor 1
        // gives 0x100000003, and toInt keeps 3.
        result = 31 * result + (fileSize xor (fileSize ushr 32)).toInt()
        return result
    }

    override fun toString(): String {
        return "FileSelectVo(isDefaultItem=$isDefaultItem, urlPath=$urlPath, fileName=$fileName, fileType=$fileType, fileSize=$fileSize)"
    }

}
