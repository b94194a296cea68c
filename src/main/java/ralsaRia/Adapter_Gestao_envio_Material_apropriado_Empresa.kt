/*
 * Shows each apportioned-material stock record as a list row and lets the user either post it to a
 * remote PHP endpoint or delete it from local storage. onCreateViewHolder inflates the row layout,
 * ViewHolder looks up its views once, and onBindViewHolder fills the texts and wires both image
 * buttons. The send path builds a JSON body from the logged-in user's credentials and the item's
 * fields, shows a progress dialog, does the network exchange inside doAsync and returns to
 * uiThread to close the dialog and report; on success it records a send log through
 * OrdemServicoDAO. The delete path asks for confirmation first. Neither path changes items or
 * notifies the adapter, so the list only changes when it is rebuilt elsewhere.
 */
package ralsaRia

import dradevio.gigaflexinternet.ordembaixaemcampo.servidorweb
import VeldeTia.veldetia

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import dradevio.gigaflexinternet.ordembaixaemcampo.nomeusuariologado
import dradevio.gigaflexinternet.ordembaixaemcampo.senhausuariologado
import dradevio.gigaflexinternet.ordembaixaemcampo.R

import java.io.PrintStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.Scanner

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject

/**
 * items is the backing list; getItemCount returns its size and onBindViewHolder indexes it
 * directly by position.
 */
class Adapter_Gestao_envio_Material_apropriado_Empresa(private var items: ArrayList<classeestoquematerialApropriadoenvioempresa>) : RecyclerView.Adapter<Adapter_Gestao_envio_Material_apropriado_Empresa.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.user_list_row_materialaproviadoenvioempresa, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The listeners read items with the position captured when the row was bound, not the
        // holder's current position.
        holder.BtnApropriadoEnviarEmpresa.setOnClickListener { v ->
            val context: Context = v.context
            // The id is taken before the request starts so the success branch logs the send
            // against this record.
            val id = items.get(position).id

            val json = JSONObject()
            json.put("password", senhausuariologado)
            json.put("username", nomeusuariologado)
            json.put("ordem", items.get(position).ordem)
            json.put("idequipe", items.get(position).idequipe)
            json.put("idestoquecentrocustos", items.get(position).idestoquecentrocustos)
            // qtdusada is sent as its string form, so the body carries text rather than a JSON
            // number.
            json.put("quantidade", items.get(position).qtdusada.toString())
            json.put("dataprogramacaoandroid", items.get(position).dataprogramacao)

            val jsonString = json.toString()

            // The dialog is shown before any network work, and every branch that reaches uiThread
            // closes it.
            val meudialogoprogress = veldetia.MeuProgressBar(context, "Aguarde...")
            meudialogoprogress.ShowDialog()

            try {
                // Only the connection setup runs on the UI thread; the body write and the response
                // read happen inside doAsync.
                val url = URL("${servidorweb}/app/androidbaixacampo/baixamateriais.php")
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.setRequestProperty("Content-type", "application/json")
                connection.doOutput = true

                doAsync {
                    try {
                        PrintStream(connection.outputStream).println(jsonString)
                        connection.connect()

                        // Only the first line of the response is read, so the server must reply
                        // with a single-line JSON object.
                        val conteudo = Scanner(connection.inputStream).nextLine()

                        // getString throws if "sucesso" or "mensagemerro" is missing, which sends
                        // control to the catch block below.
                        val jresposta = JSONObject(conteudo)
                        val sucesso = jresposta.getString("sucesso")
                        val mensagemerro = jresposta.getString("mensagemerro")
                        uiThread {
                            meudialogoprogress.FecharDialog()

                            // Only the exact text "ok" counts as success; any other value shows
                            // the server's mensagemerro instead.
                            if (sucesso == "ok") {
                               val ordemBanco = OrdemServicoDAO(context)
                               ordemBanco.regitrarlogenviomaterialapropriado(context, id)

                                veldetia.meualert(context,"Envio WebService Baixa Material"
                                        ,"Bem Sucedida. Atualize a Lista..."
                                ,"OK")
                                meudialogoprogress.FecharDialog()
                            } else {
                                meudialogoprogress.FecharDialog()
                                veldetia.meualert(
                                        context,
                                        "Baixa Os",
                                        mensagemerro,
                                        "OK"
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure in the background block, such as I/O, a malformed reply or a
                        // missing key, closes the dialog and shows the exception text.
                        uiThread {
                            meudialogoprogress.FecharDialog()
                            veldetia.meualert(context,"Envio WebService Baixa Material", e.toString(), "OK")
                        }
                    }
                }
            } catch (e: Exception) {
                val erro = e.toString()
                veldetia.meualert(context,"Envio WebService Baixa Material",
                        erro, "OK")
            }
        }

        holder.BtnApropriadoExcluirEmpresa.setOnClickListener { v ->
            val context: Context = v.context
            val id = items.get(position).id
            val ordemBanco = OrdemServicoDAO(context)
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Exclusao Esoque Material Apropriado")
            builder.setMessage("Confirma a Exclusão?")
            // Choosing "Não" only shows a toast and leaves the record untouched.
            builder.setNegativeButton("Não") { dialogInterface, i ->
                veldetia.meutoast(context,"Esclusão Cancelada...")
            }
            // Deletion happens only in the local store through the DAO; the displayed list is not
            // refreshed here.
            builder.setPositiveButton("Sim") { dialogInterface, i ->
               ordemBanco.ExcluirestoquematerialApropriado(context,id)
            }
            builder.show()
        }
        // Row texts are set on every bind, and qtdusada is converted with toString because it is
        // not a string.
        val item = items[position]
        holder.txtordemservico.text = item.ordem
        holder.txtdataprogramacao.text = item.dataprogramacao
        holder.txtprodutonome.text = item.produtonome
        holder.txtcentrocustosnome.text = item.centrocustosnome
        holder.txtunidade.text = item.unidade
        holder.txtqtdusada.text = item.qtdusada.toString()
        holder.txtdataenviowebservice.text = item.dataenviowebservice
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Views are found once per holder in init, so binds reuse them instead of searching the row
     * again.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtdataprogramacao: TextView
        var txtprodutonome: TextView
        var txtcentrocustosnome: TextView
        var txtunidade: TextView
        var txtqtdusada: TextView
        var txtdataenviowebservice: TextView
        var txtordemservico: TextView
        var BtnApropriadoEnviarEmpresa : ImageView
        var BtnApropriadoExcluirEmpresa : ImageView

        init {
            txtdataprogramacao = row.findViewById(R.id.txtdataprogramacao)
            txtprodutonome = row.findViewById(R.id.txtprodutonome)
            txtcentrocustosnome = row.findViewById(R.id.txtcentrocustosnome)
            txtunidade = row.findViewById(R.id.txtunidade)
            txtqtdusada = row.findViewById(R.id.txtqtdusada)
            txtdataenviowebservice = row.findViewById(R.id.txtdataenviowebservice)
            txtordemservico = row.findViewById(R.id.txtordemservico)
            BtnApropriadoEnviarEmpresa = row.findViewById(R.id.BtnApropriadoEnviarEmpresa)
            BtnApropriadoExcluirEmpresa = row.findViewById(R.id.BtnApropriadoExcluirEmpresa)

        }
    }

}
