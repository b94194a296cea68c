/*
 * Shows the customer's stored signature for the selected order inside an already open dialog. On
 * click it takes the record at parent.position in parent's adapter, fetches a Base64 signature
 * string for that id through veldetia, decodes it to a bitmap and sets it as the background of the
 * dialog's signature ImageView.
 */
package ralsaRia

import VeldeTia.veldetia

import android.app.AlertDialog
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import android.content.Context
import android.view.View
import android.widget.ImageView

import dradevio.gigaflexinternet.ordembaixaemcampo.R

class AssinaturaClienteClickListener(private val parent: MostrarBaixaOrdemServico, private val meucontexto: Context, private val alertDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        val idport = parent.adapter.items[parent.position].id

        val assinatura = veldetia.buscarassinaturaclientenobancco(
            meucontexto,
            idport
        )

        // A null or empty signature clears the background, so the ImageView shows no image for
        // this order.
        if (!assinatura.isNullOrEmpty()) {
            val decodedString: ByteArray = Base64.decode(assinatura, Base64.NO_WRAP)

            // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image.
            val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            val iv = alertDialog.findViewById<View>(R.id.OrdemServicoAssinaturaCliente) as ImageView

            iv.background = BitmapDrawable(meucontexto.resources, decodedByte)
        } else {
            val iv = alertDialog.findViewById<View>(R.id.OrdemServicoAssinaturaCliente) as ImageView
            iv.background = null
        }

    }
}
