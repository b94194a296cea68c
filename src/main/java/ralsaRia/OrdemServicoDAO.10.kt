package ralsaRia

import VeldeTia.veldetia
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import db.GerenciadorDB

/**
 * Data access for contracts over GerenciadorDB. Each method gets the database from conexao and
 * closes it before it returns normally, and reports outcomes through alerts on contexto instead of
 * return codes.
 */
class OrdemServicoDAO(private val conexao: GerenciadorDB) {

    /**
     * Lists the contracts of one team on one schedule date that carry the given termoadesaonumero.
     * An alert is shown when nothing matches.
     */
    fun listarcontratopelotermoadesao(contexto: Context, dataprogramacao: String,
                                      idequipe: String, termoadesaonumero: String): ArrayList<classecontrato> {
        val db = conexao.writableDatabase

        var lista_contrato: ArrayList<classecontrato> = ArrayList<classecontrato>()
        var selectQuery: String = "SELECT id, idequipe, dataprogramacao, termoadesaonumero, " +
                "nomecliente, enderecocliente, numeroendcliente, bairrocliente, complementoendcli, " +
                "cidadeendcli, cepcliente, cpfcliente, telefonescliente, celularcliente, emailcliente, " +
                "ufendcli, clientepessoafisica, franquia, referenciaenderecocliente, " +
                "identidade_ie_cliente, profissaocliente, descricaonomeplano, velocidade, " +
                "garantiadebanda, instalacaoqtdparcelas, valorinstalacao, valordaparcela, " +
                "mensalidadevalor, formacobranca, mesesvalidadecontrato, testemunha1_nome, testemunha1_cpf, " +
                "testemunha1_assinatura, testemunha2_nome, testemunha2_cpf, " +
                "testemunha2_assinatura, ipcedido, datacontrato, planodefidelidade, isencaonainstalacao, " +
                "assinaturaempresa, assinaturacliente, dataenvioempresa, enviotermoadesaocliente, usernameacessocliente," +
                "passwordacessocliente, nascimentocliente, vencimento FROM contrato " +
                " where idequipe=? and dataprogramacao=? " +
                "and termoadesaonumero=? "


        // Results come back sorted by client name, so the list order follows nomecliente and not
        // id.
        selectQuery += " order by nomecliente "


        // The three bind values follow the placeholder order: idequipe, dataprogramacao,
        // termoadesaonumero. Reordering either the clause or this array silently matches different
        // rows.
        val cursor: Cursor? = db.rawQuery(selectQuery, arrayOf(idequipe, dataprogramacao, termoadesaonumero))

        // moveToFirst returning false means the query found no rows. The user gets an alert and
        // the caller still receives an empty list, never null.
        if (!cursor!!.moveToFirst()) {
            //Nenhum registro
            veldetia.meualert(contexto, "Busca Lista contrato", "Nenhum Contrato Encontrado", "OK")
        } else {
            if (cursor != null) {
                // The loop starts on the first row, set by moveToFirst above. It stops once
                // moveToNext passes the last row. Without the moveToNext at the end of the body,
                // it would never end.
                while (!cursor.isAfterLast()) {
                    // Arguments are positional and must match the classecontrato constructor order
                    // exactly. The empty string fills a slot that no column of this SELECT
                    // supplies. Adding or removing a column means changing both the SELECT list
                    // and this argument list in the same position.
                    val teste: classecontrato = classecontrato(cursor.getInt(cursor.getColumnIndexOrThrow("id")).toString(),
                        cursor.getString(cursor.getColumnIndexOrThrow("idequipe")),
                        cursor.getString(cursor.getColumnIndexOrThrow("dataprogramacao")),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("termoadesaonumero"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("nomecliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("enderecocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("numeroendcliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("bairrocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("complementoendcli"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("cidadeendcli"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("cepcliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("cpfcliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("telefonescliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("celularcliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("emailcliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("ufendcli"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("clientepessoafisica"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("franquia"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("referenciaenderecocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("identidade_ie_cliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("profissaocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("descricaonomeplano"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("velocidade"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("garantiadebanda"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("instalacaoqtdparcelas"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("valorinstalacao"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("valordaparcela"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("mensalidadevalor"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("formacobranca"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("mesesvalidadecontrato"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha1_nome"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha1_cpf"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha1_assinatura"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha2_nome"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha2_cpf"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha2_assinatura"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("ipcedido"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("datacontrato"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("planodefidelidade"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("isencaonainstalacao"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("assinaturaempresa"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("assinaturacliente"))),
                        "",
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("dataenvioempresa"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("enviotermoadesaocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("usernameacessocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("passwordacessocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("nascimentocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("vencimento"))))
                    lista_contrato.add(teste)
                    cursor.moveToNext()
                }
            }
        }

        // All rows have already been copied into lista_contrato, so closing the database here does
        // not affect the returned list.
        db.close()
        return lista_contrato
    }

    /**
     * Lists the contracts of one team on one schedule date. A non-empty idbancop narrows the
     * result to the contract with that numeric id.
     */
    fun listarcontrato(contexto: Context, dataprogramacao: String, idequipe: String,idbancop:String): ArrayList<classecontrato> {
        val db = conexao.writableDatabase

        var lista_contrato: ArrayList<classecontrato> = ArrayList<classecontrato>()
        var selectQuery: String = "SELECT id, idequipe, dataprogramacao, termoadesaonumero, " +
                "nomecliente, enderecocliente, numeroendcliente, bairrocliente, complementoendcli, " +
                "cidadeendcli, cepcliente, cpfcliente, telefonescliente, celularcliente, emailcliente, " +
                "ufendcli, clientepessoafisica, franquia, referenciaenderecocliente, " +
                "identidade_ie_cliente, profissaocliente, descricaonomeplano, velocidade, " +
                "garantiadebanda, instalacaoqtdparcelas, valorinstalacao, valordaparcela, " +
                "mensalidadevalor, formacobranca, mesesvalidadecontrato, testemunha1_nome, testemunha1_cpf, " +
                "testemunha1_assinatura, testemunha2_nome, testemunha2_cpf, " +
                "testemunha2_assinatura, ipcedido, datacontrato, planodefidelidade, isencaonainstalacao, " +
                "assinaturaempresa, assinaturacliente, dataenvioempresa, enviotermoadesaocliente, usernameacessocliente," +
                "passwordacessocliente, nascimentocliente, vencimento FROM contrato " +
                " where idequipe=? and dataprogramacao=? "

             // An empty idbancop means no id filter, so every contract of the team on that date is
             // returned. toInt() lets only an integer's text into the appended SQL. A non-numeric
             // value such as "12a" throws NumberFormatException before the query runs.
             if (idbancop.isNotEmpty()) {
                selectQuery += " and id="+ idbancop.toInt()+" "
            }

          // Appended after the optional id filter, because ORDER BY must follow the whole WHERE
          // clause.
          selectQuery += " order by nomecliente "


        // Bind values must follow the placeholder order in the WHERE clause: idequipe first, then
        // dataprogramacao. This is the reverse of the parameter order in the method signature.
        val cursor: Cursor? = db.rawQuery(selectQuery, arrayOf(idequipe, dataprogramacao))

        // No rows: an alert is shown and an empty list is returned.
        if (!cursor!!.moveToFirst()) {
            //Nenhum registro
            veldetia.meualert(contexto, "Busca Lista contrato", "Nenhum Contrato Encontrado", "OK")
        } else {
            if (cursor != null) {
                while (!cursor.isAfterLast()) {
                    // Same positional mapping as in listarcontratopelotermoadesao, including the
                    // empty string slot. Both builders must change together if the constructor
                    // changes.
                    val teste: classecontrato = classecontrato(cursor.getInt(cursor.getColumnIndexOrThrow("id")).toString(),
                        cursor.getString(cursor.getColumnIndexOrThrow("idequipe")),
                        cursor.getString(cursor.getColumnIndexOrThrow("dataprogramacao")),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("termoadesaonumero"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("nomecliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("enderecocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("numeroendcliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("bairrocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("complementoendcli"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("cidadeendcli"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("cepcliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("cpfcliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("telefonescliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("celularcliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("emailcliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("ufendcli"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("clientepessoafisica"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("franquia"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("referenciaenderecocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("identidade_ie_cliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("profissaocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("descricaonomeplano"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("velocidade"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("garantiadebanda"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("instalacaoqtdparcelas"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("valorinstalacao"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("valordaparcela"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("mensalidadevalor"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("formacobranca"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("mesesvalidadecontrato"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha1_nome"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha1_cpf"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha1_assinatura"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha2_nome"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha2_cpf"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("testemunha2_assinatura"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("ipcedido"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("datacontrato"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("planodefidelidade"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("isencaonainstalacao"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("assinaturaempresa"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("assinaturacliente"))),
                        "",
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("dataenvioempresa"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("enviotermoadesaocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("usernameacessocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("passwordacessocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("nascimentocliente"))),
                        semnulo(cursor.getString(cursor.getColumnIndexOrThrow("vencimento"))))
                    lista_contrato.add(teste)
                    cursor.moveToNext()
                }
            }
        }

         db.close()
        return lista_contrato
    }

    /**
     * Removes the contract and its rows in three related tables, all matched by the same three
     * keys. The success alert appears only if all four statements ran without an exception.
     */
    fun excluircontrato(contexto: Context, idequipe: String, dataprogramacao: String,
                        termoadesaonumero: String ) {
        val db = conexao.writableDatabase

        try {
            val query = "delete from  contrato where idequipe=? and dataprogramacao=? " +
                    "and termoadesaonumero=? "
            db?.execSQL(query, arrayOf<Any>(idequipe, dataprogramacao, termoadesaonumero))

            val query2 = "delete from  contratoequipamentoscomodato where idequipe=? and dataprogramacao=? " +
                    "and termoadesaonumero=? "
            db?.execSQL(query2, arrayOf<Any>(idequipe, dataprogramacao, termoadesaonumero))

            val query3 = "delete from  contratocomodato where idequipe=? and dataprogramacao=? " +
                    "and termoadesaonumero=? "
            db?.execSQL(query3, arrayOf<Any>(idequipe, dataprogramacao, termoadesaonumero))

            val query4 = "delete from  contratooutrasvantagens where idequipe=? and dataprogramacao=? " +
                    "and termoadesaonumero=? "
            db?.execSQL(query4, arrayOf<Any>(idequipe, dataprogramacao, termoadesaonumero))


            // execSQL reports no affected-row count, so this alert is shown even when no row
            // matched the keys.
            veldetia.meualert(contexto, "Excluir Contrato","Exclusão Realizada Com Sucesso. Atualiza a Lista","OK")
        } catch (e: Exception) {
            veldetia.meualert(contexto, "Erro ao Excluir Contrato","$e","OK")
        }

        db.close()

    }

    /**
     * Sets enviotermoadesaocliente back to "N" for the contrato row whose id is idString.
     */
    fun ZerarLogTermoAdesaoEnviadoEmailCliente(contexto: Context, idString: String ) {
        val db = conexao.writableDatabase
        // The conversion runs before the try block, so a non-numeric idString reaches the caller
        // as NumberFormatException instead of an alert. Converting and printing normalises the
        // key: "007" becomes 7 and is bound as "7".
        val idx: Int? = idString.toInt()
        try {
            val valores = ContentValues()
            valores.put("enviotermoadesaocliente", "N")
            // The returned row count is ignored. An id that matches nothing still leads to the
            // success alert.
            db.update("contrato", valores, " id=?",
                arrayOf(idx.toString()))
            veldetia.meualert(contexto, "Zerar Envio Termo Adesão Email Cliente","Zerado  Com Sucesso","OK")
        } catch (e: Exception) {
            veldetia.meualert(contexto, "Erro ao Zerar Termo Adesão Email Cliente","$e","OK")
        }

        db.close()
    }

    fun ZerarLogTermoAditivoEnviadoEmailCliente(contexto: Context, idString: String ) {
        val db = conexao.writableDatabase
        // Same conversion as above: a non-numeric idString throws to the caller, and "007" is
        // bound as "7".
        val idx: Int? = idString.toInt()
        try {
            val valores = ContentValues()
            valores.put("enviotermoaditivocliente", "N")
            // This works on the termoaditivo table and its enviotermoaditivocliente column, not on
            // contrato.
            db.update("termoaditivo", valores, " id=?",
                arrayOf(idx.toString()))
            veldetia.meualert(contexto, "Zerar Envio Termo Aditivo Email Cliente","Zerado  Com Sucesso","OK")
        } catch (e: Exception) {
            veldetia.meualert(contexto, "Erro ao Zerar Termo Aditivo Email Cliente","$e","OK")
        }

        db.close()
    }

    /**
     * Inserts one row into contratooutrasvantagens, copying the keys and values from
     * classoutrasant. Errors are reported through an alert.
     */
    fun inserirtcontratooutrasvantagens(classoutrasant: classecontratooutrasvantagens, contexto: Context) {
        val db = conexao.writableDatabase

        try {
            val values = ContentValues()

            values.put("idequipe", classoutrasant.idequipe)
            values.put("dataprogramacao", classoutrasant.dataprogramacao)
            values.put("termoadesaonumero", classoutrasant.termoadesaonumero)
            values.put("descricaobeneficio", classoutrasant.descricaobeneficio)
            values.put("valororiginal", classoutrasant.valororiginal)
            values.put("valorbeneficio", classoutrasant.valorbeneficio)
            values.put("valorfinal", classoutrasant.valorfinal)
            // SQLiteDatabase.insert returns -1 on a failed insert instead of throwing. The catch
            // below sees only exceptions raised outside that path.
            db.insert("contratooutrasvantagens", null, values)
        } catch (e: Exception) {
             veldetia.meualert(contexto, "Erro ao Inserir na Tabela contratooutrasvantagens","$e","OK")
        }
        db.close()
    }

}
