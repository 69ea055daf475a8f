// Stand-in for the payment SDK's transfer result (pl.przelewy24.p24lib.transfer.TransferResult),
// which no served registry has. It replaces isSuccess and errorCode as the payment screens read them.
package pl.przelewy24.p24lib.transfer

class TransferResult(val isSuccess: Boolean, val errorCode: String?)
