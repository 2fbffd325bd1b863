/*
 * Lists six parent and grandparent kinds as enum constants.
 */
package kt.bean

/**
 *
 * 父类型
 *
 */
enum class ParentType {
    MOTHER, FATHER, GRANDMOTHER, GRANDFATHER, GRANDPA, GRANDMA
}
