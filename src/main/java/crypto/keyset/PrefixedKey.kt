/*
 * Holds a key's type URL, a lookup value derived from it, the key value, the key data, the output
 * prefix type and an id requirement. Callers that need validation go through create, which checks
 * that the prefix type and the id requirement agree and only then runs the primary constructor.
 * Neither constructor checks anything by itself.
 */
package crypto.keyset

import com.google.crypto.tink.shaded.protobuf.i_2
import concurrent.TaskRunner
import connection.ConnectionListener
import crypto.proto.KeyData
import crypto.proto.OutputPrefixType
import java.security.GeneralSecurityException

class PrefixedKey {

    @JvmField
    var typeUrl: String?
    @JvmField
    val typeUrlKey: Any?
    @JvmField
    var value: Any?
    @JvmField
    var keyData: Any?
    @JvmField
    var prefixType: Any?
    @JvmField
    var idRequirement: Any?

    constructor(typeUrl: String, value: i_2?, keyData: KeyData?, prefixType: OutputPrefixType?, idRequirement: Int?) {
        this.typeUrl = typeUrl
        // Computed once from the type URL passed in here; later assignments to the var typeUrl
        // leave it as it was.
        typeUrlKey = TypeUrlUtil.key(typeUrl)
        this.value = value
        this.keyData = keyData
        this.prefixType = prefixType
        this.idRequirement = idRequirement
    }

    // Reuses the key fields: typeUrlKey keeps the task runner and idRequirement the default listener.
    constructor(taskRunner: TaskRunner) {
        typeUrl = null
        typeUrlKey = taskRunner
        value = null
        keyData = null
        prefixType = null
        idRequirement = ConnectionListener.DEFAULT
    }
    
    companion object {
        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun create(typeUrl: String, value: i_2?, keyData: KeyData?, prefixType: OutputPrefixType?, idRequirement: Int?): PrefixedKey {
            // A null prefix type is not RAW, so it needs an id. RAW with id 5 throws, and any
            // non-RAW type with a null id throws.
            if (prefixType == OutputPrefixType.RAW) {
                if (idRequirement != null) throw GeneralSecurityException("Keys with output prefix type raw should not have an id requirement.")
            } else {
                if (idRequirement == null) throw GeneralSecurityException("Keys with output prefix type different from raw should have an id requirement.")
            }
            return PrefixedKey(typeUrl, value, keyData, prefixType, idRequirement)
        }
    }
}
