package listeners

/** An API call's outcome: its status [code]; -3 stands for "no result". */
class ApiResult(@JvmField val code: Int)
