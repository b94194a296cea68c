/*
 * Shows stock material rows in a RecyclerView, each with the quantity already assigned and an OK
 * or not-OK icon, and opens a dialog on tap to add, change or delete that assignment.
 * onCreateViewHolder inflates a row, ViewHolder looks up its views, and onBindViewHolder fills
 * them, asking OrdemServicoDAO for the assigned total and installing the tap handler. The tap
 * handler reads the row's keys, loads any stored record, computes the highest quantity allowed and
 * wires the dialog's delete, exit and save buttons. Save and delete write through the DAO and then
 * change the same holder's text and icons directly; the list itself is never modified.
 */
package ralsaRia

import VeldeTia.veldetia

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import dradevio.gigaflexinternet.ordembaixaemcampo.R
import dradevio.gigaflexinternet.ordembaixaemcampo.contextoEstoqueMaterialGasto
import dradevio.gigaflexinternet.ordembaixaemcampo.ordemmodulomaterialgasto

/**
 * Keeps the list it was built with: getItemCount reads its size and each bound row reads its entry
 * by position, while contextoprivado is used only to load the row photo.
 */
class Adapter_MaterialGasto(
    private var items: ArrayList<classeestoquematerialgasto>,
    contexto: Context
) : RecyclerView.Adapter<Adapter_MaterialGasto.ViewHolder>() {
    var contextoprivado: Context = contexto

    /**
     * Runs for every row shown or rebound and replaces the click listener each time, so a tap uses
     * the position and holder of the latest bind.
     */
    override fun onBindViewHolder(holder: Adapter_MaterialGasto.ViewHolder, position: Int) {

        // action on single row
        holder.itemView.setOnClickListener { view ->

            val dialogcontexto = view.context
            // One DAO per tap, created from the clicked view's context and shared by the delete
            // and save handlers below.
            val dao = OrdemServicoDAO(view.context)

            // procura o material apropriado existente
            val idequipe = items[position].idequipe
            val idestoquecentrocustos =
                items[position].idestoquecentrocustos
            val dataprogramacao = items[position].dataprogramacao
            val mac_eqpto = items[position].mac_eqpto
            val codigo = items[position].codigo
            val saldowebseervice = items[position].saldowebseervice
            // Looks up the stored record for this row's keys under the module constant
            // ordemmodulomaterialgasto; its id picks inclusion or alteration mode and its qtdusada
            // prefills the input.
            val apropriado = dao.buscamaterialapropriadogravado(
                dialogcontexto, idequipe, idestoquecentrocustos,
                dataprogramacao, ordemmodulomaterialgasto, mac_eqpto
            )
            var qtdusada = apropriado.qtdusada
            // The ceiling adds back this record's own quantity so an edit can reuse it: with
            // saldowebseervice 10, an assigned total of 4 and qtdusada 3, the limit is 10 - 4 + 3
            // = 9. It is computed once when the dialog opens.
            var qtdmaximaalteracao = saldowebseervice -
                    dao.buscasaldomaterialapropriado(
                        dialogcontexto, idequipe, idestoquecentrocustos,
                        dataprogramacao, mac_eqpto
                    ) + qtdusada

            // abre o layout
            val mDialogView = LayoutInflater.from(dialogcontexto).inflate(R.layout.apropriacaomaterialgasto, null);
            //AlertDialogBuilder
            val mBuilder = AlertDialog.Builder(dialogcontexto).setView(mDialogView).setTitle("Apropriação de Material")
            //show dialog
            val mAlertDialog = mBuilder.show()

            mDialogView.findViewById<TextView>(R.id.txtproduto).setText(items[position].produtonome)
            // Prefilled with the current quantity, and selected on focus so typing replaces it
            // instead of appending.
            mDialogView.findViewById<EditText>(R.id.txtquantidadeapropriada).setText(qtdusada.toString())
            mDialogView.findViewById<EditText>(R.id.txtquantidadeapropriada).setSelectAllOnFocus(true)
            // Shows the limit before saving, so the user can see the value that the save checks
            // compare against.
            mDialogView.findViewById<TextView>(R.id.txtqtdmaximaalteracao).setText(qtdmaximaalteracao.toString())
            mDialogView.findViewById<TextView>(R.id.txtcodigoapropriado).setText(items[position].codigo)
            mDialogView.findViewById<TextView>(R.id.txtmac_eqptoapropriado).setText(items[position].mac_eqpto)
            // With an empty id the dialog runs in inclusion mode and hides the delete button, so
            // deletion is only reachable for an existing record; INVISIBLE keeps the button's
            // layout space.
            if (apropriado.id == "") {
                mDialogView.findViewById<TextView>(R.id.txtmodooperacao).setText("Inclusão")
                mDialogView.findViewById<ImageView>(R.id.btnExcluirApropriacaoMaterial).visibility = View.INVISIBLE
            } else {
                mDialogView.findViewById<TextView>(R.id.txtmodooperacao).setText("Alteração")
                mDialogView.findViewById<ImageView>(R.id.btnExcluirApropriacaoMaterial).visibility = View.VISIBLE

            }

            // botao de excluir anatamento
            mDialogView.findViewById<ImageView>(R.id.btnExcluirApropriacaoMaterial).setOnClickListener {
                // Deletion asks for confirmation in a second dialog; answering "Não" only shows a
                // toast and leaves the main dialog open.
                val builder = AlertDialog.Builder(dialogcontexto)
                builder.setTitle("Exclusao Esoque Material Apropriado")
                builder.setMessage("Confirma a Exclusão?")
                builder.setNegativeButton("Não") { dialog, which ->
                    veldetia.meutoast(dialogcontexto,"Esclusão Cancelada...")
                }
                // On "Sim" the record is removed by its id and the row is reset to the
                // not-assigned state with quantity "0"; the DAO call's result is not checked
                // before the row changes.
                builder.setPositiveButton("Sim") { dialog, which ->

                    dao.ExcluirestoquematerialApropriado(dialogcontexto,
                        apropriado.id)

                    holder.ImgStatusNaoOk.visibility = View.VISIBLE
                    holder.ImgStatusOk.visibility = View.INVISIBLE
                    holder.txtqtdusada.text = "0"

                    // Closes the main dialog as well; the confirmation dialog closes by itself
                    // when one of its buttons is pressed.
                    mAlertDialog.dismiss()
                }
                builder.show()

            } // fim do btnexcluir anatamento

            // botao sair da janela
            mDialogView.findViewById<ImageView>(R.id.BtnSairMaterialGasto).setOnClickListener {
                //dismiss dialog
                mAlertDialog.dismiss()
            } //botao sair

            // botao salvar apropriacao do material
            mDialogView.findViewById<ImageView>(R.id.btnSalvarApropriacaoMaterial).setOnClickListener {
                // Text that is not a number, empty included, is rejected first because toFloat would
                // throw on it.
                if ((mDialogView.findViewById<EditText>(R.id.txtquantidadeapropriada).text.toString().toFloatOrNull() == null)) {
                    // The alert leaves the main dialog open so the quantity can be corrected and
                    // saved again.
                    veldetia.meualert(
                        dialogcontexto,
                        "Apropriar de Material",
                        "Informe corretamente a Quantidade",
                        "OK"
                    )
                } else if (mDialogView.findViewById<EditText>(R.id.txtquantidadeapropriada).text.toString().toFloat() <= 0) {
                    // Zero and negative amounts are both rejected here.
                    veldetia.meualert(
                        dialogcontexto,
                        "Apropriar Material",
                        "Informe uma Quantidade maior que Zero",
                        "OK"
                    )
                } else {

                    // Parsed once more; the two checks above guarantee a positive number at this
                    // point.
                    val digitadousada = mDialogView.findViewById<EditText>(R.id.txtquantidadeapropriada).text.toString().toFloat()
                    // inclui o apropriamento
                    if (apropriado.id == "") { // existe apropriamento???

                        // Both modes compare against the same limit: with a limit of 9, typing 9.5
                        // shows the insufficient-balance alert and nothing is written.
                        if (digitadousada > qtdmaximaalteracao) {   // digitou qtd maior que o saldo?
                            veldetia.meualert(
                                dialogcontexto,
                                "Apropriar Material",
                                "Saldo de $qtdmaximaalteracao Insuficiente para apropriar $digitadousada",
                                "OK"
                            )
                        } else {

                            // The new record gets an empty id and an empty last field, the typed
                            // quantity, the row's keys and the module constant.
                            val novoapropriado = classeestoquematerialApropriado(
                                "",
                                idequipe,
                                idestoquecentrocustos,
                                dataprogramacao,
                                mac_eqpto,
                                digitadousada,
                                codigo,
                                ordemmodulomaterialgasto,
                                ""
                            )
                            val resultado = dao.incluirmaterialapropriado(dialogcontexto, novoapropriado)
                            // Only "S" counts as success: the row switches to the OK icon, shows
                            // the typed text and the dialog closes; any other result leaves the
                            // dialog open without a message.
                            if (resultado == "S") {
                                holder.ImgStatusNaoOk.visibility = View.INVISIBLE
                                holder.ImgStatusOk.visibility = View.VISIBLE
                                holder.txtqtdusada.text =
                                    mDialogView.findViewById<EditText>(R.id.txtquantidadeapropriada).text.toString()
                                mAlertDialog.dismiss()
                            }
                        }

                        // altera o apropriamento
                    } else {

                        if (digitadousada > qtdmaximaalteracao) {
                            veldetia.meualert(
                                dialogcontexto, "Apropriar Material",
                                "Saldo de $qtdmaximaalteracao Insuficiente para apropriar $digitadousada", "OK"
                            )
                        } else {
                            // Alteration changes only the quantity of the existing record, found
                            // by its id.
                            val resultado = dao.atualizarquantmaterialapropriado(
                                dialogcontexto, apropriado.id,
                                digitadousada
                            )
                            // Same success rule as inclusion: any result other than "S" keeps the
                            // dialog open and leaves the row as it was.
                            if (resultado == "S") {
                                holder.ImgStatusNaoOk.visibility = View.INVISIBLE
                                holder.ImgStatusOk.visibility = View.VISIBLE
                                holder.txtqtdusada.text = mDialogView.findViewById<EditText>(R.id.txtquantidadeapropriada).text.toString()
                                mAlertDialog.dismiss()

                            }

                        }
                    }

                } // mostra e salva
            } // btn salvar
        }

        //user position which is clicked
        val subject: classeestoquematerialgasto = items[position]


        holder.txtprodutonome?.text = subject.produtonome
        holder.txtcentrocustosnome?.text = subject.centrocustosnome
        holder.txtunidade?.text = subject.unidade
        // Each bind opens a DAO on contextoEstoqueMaterialGasto and queries the assigned total, so
        // scrolling makes one lookup for every row that is bound.
        val dao = OrdemServicoDAO(contextoEstoqueMaterialGasto)
        var qtdusada = dao.buscasaldomaterialapropriado(
            contextoEstoqueMaterialGasto,
            items[position].idequipe, items[position].idestoquecentrocustos,
            items[position].dataprogramacao, items[position].mac_eqpto
        )
        holder.txtqtdusada?.text = qtdusada.toString()
        holder.txtmac_eqpto?.text = subject.mac_eqpto
        holder.txtcodigo?.text = subject.codigo

        // Exactly zero shows the not-OK icon and any other value shows OK; for example 2.5 shows
        // OK.
        if (qtdusada==0f) {
            holder.ImgStatusNaoOk.visibility = View.VISIBLE
            holder.ImgStatusOk.visibility = View.INVISIBLE
        } else {
            holder.ImgStatusNaoOk.visibility = View.INVISIBLE
            holder.ImgStatusOk.visibility = View.VISIBLE
        }

        // carrega as imagens
        veldetia.imputarbase64toimagem(
            contextoprivado,
            holder.ImgFotoEstoqueMaterial,
            subject.fotomaterial
        )


    }


    /**
     * Inflates without attaching, because RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Adapter_MaterialGasto.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.user_list_row_estoquematerialgasto, parent, false)
        )
    }


    /**
     * Equals the length of the list passed in, since the adapter never adds or removes items.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Looks up every view once, when a row is inflated, so each bind reuses the same references
     * instead of searching the layout again.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        lateinit var txtprodutonome: TextView
        lateinit var txtcentrocustosnome: TextView
        lateinit var txtunidade: TextView
        lateinit var txtqtdusada: TextView
        lateinit var txtmac_eqpto: TextView
        lateinit var txtcodigo: TextView
        lateinit var ImgStatusOk: ImageView
        lateinit var ImgStatusNaoOk: ImageView
        lateinit var ImgFotoEstoqueMaterial: ImageView

        init {
            txtprodutonome = row.findViewById(R.id.txtprodutonome)
            txtcentrocustosnome = row.findViewById(R.id.txtcentrocustosnome)
            txtunidade = row.findViewById(R.id.txtunidade)
            txtqtdusada = row.findViewById(R.id.txtqtdusada)
            txtmac_eqpto = row.findViewById(R.id.txtmac_eqpto)
            txtcodigo = row.findViewById(R.id.txtcodigo)

            ImgStatusOk = row.findViewById(R.id.ImgStatusOk)
            ImgStatusNaoOk = row.findViewById(R.id.ImgStatusNaoOk)
            ImgFotoEstoqueMaterial = row.findViewById(R.id.ImgFotoEstoqueMaterial)

        }
    }
}
