package ralsaRia

import VeldeTia.veldetia
import android.content.ContentValues
import android.content.Context
import db.GerenciadorDB

class OrdemServicoDAO(private val conexao: GerenciadorDB) {

    /**
     * Writes one termoaditivo row from c, stamped with nomeequipe, which comes from the caller and
     * not from c. Any exception becomes an alert on contexto instead of being rethrown.
     */
    fun inserirtermoaditivo(c: classetermoaditivo, nomeequipe:String, contexto: Context) {
        val db = conexao.writableDatabase
        try {


            val ce = ContentValues()
            ce.put("idequipe",c.idequipe)
            ce.put("dataprogramacao",c.dataprogramacao)
            ce.put("termoaditivonumero",c.termoaditivonumero)
            ce.put("termoadesaonumero",c.termoadesaonumero)
            ce.put("nomecliente",c.nomecliente)
            ce.put("enderecoinstalacao",c.enderecoinstalacao)
            ce.put("enderecocobranca",c.enderecocobranca)
            ce.put("cpfcliente",c.cpfcliente)
            ce.put("telefonescliente",c.telefonescliente)
            ce.put("celularcliente",c.celularcliente)
            ce.put("emailcliente",c.emailcliente)
            ce.put("clientepessoafisica",c.clientepessoafisica)
            ce.put("franquia",c.franquia)
            ce.put("identidade_ie_cliente",c.identidade_ie_cliente)
            ce.put("profissaocliente",c.profissaocliente)
            ce.put("descricaonomeplano",c.descricaonomeplano)
            ce.put("velocidade",c.velocidade)
            ce.put("garantiabanda",c.garantiabanda)
            ce.put("mensalidadevalor",c.mensalidadevalor)
            ce.put("formacobranca",c.formacobranca)
            ce.put("mesesvalidadecontrato",c.mesesvalidadecontrato)
            ce.put("testemunha1_nome",c.testemunha1_nome)
            ce.put("testemunha1_cpf",c.testemunha1_cpf)
            ce.put("testemunha1_assinatura",c.testemunha1_assinatura)
            ce.put("testemunha2_nome",c.testemunha2_nome)
            ce.put("testemunha2_cpf",c.testemunha2_cpf)
            ce.put("testemunha2_assinatura",c.testemunha2_assinatura)
            ce.put("ipcedido",c.ipcedido)
            ce.put("datacontrato",c.datacontrato)
            ce.put("assinaturaempresa",c.assinaturaempresa)
            ce.put("assinaturacliente",c.assinaturacliente)
            ce.put("reltoriotermoaditivo",c.reltoriotermoaditivo)
            ce.put("dataenvioempresa",c.dataenvioempresa)
            ce.put("enviotermoaditivocliente",c.enviotermoaditivocliente)
            ce.put("nascimentocliente",c.nascimentocliente)
            ce.put("vencimento",c.vencimento)
            // This column is filled from the parameter, so the same c can be stored under a
            // different team name.
            ce.put("nomeequipe",nomeequipe)

            db.insert("termoaditivo", null, ce)

        } catch (e: Exception) {
            veldetia.meualert(contexto, "Erro ao Inserir na Tabela termo aditivo", e.toString(), "OK")
        }
        // This runs after the try/catch, so the database is closed whether the insert went through
        // or an alert was shown.
        db.close()
    }

    /**
     * Writes one contrato row. Signature, report, send date and send flag are not taken from c, so
     * every new contract starts unsigned and unsent.
     */
    fun inserircontrato(c: classecontrato, contexto: Context) {
        val db = conexao.writableDatabase

        try {


            val ce = ContentValues()
            ce.put("idequipe", c.idequipe)
            ce.put("dataprogramacao", c.dataprogramacao)
            ce.put("termoadesaonumero", c.termoadesaonumero)
            ce.put("nomecliente", c.nomecliente)
            ce.put("enderecocliente", c.enderecocliente)
            ce.put("numeroendcliente", c.numeroendcliente)
            ce.put("bairrocliente", c.bairrocliente)
            ce.put("complementoendcli", c.complementoendcli)
            ce.put("cidadeendcli", c.cidadeendcli)
            ce.put("cepcliente", c.cepcliente)
            ce.put("cpfcliente", c.cpfcliente)
            ce.put("telefonescliente", c.telefonescliente)
            ce.put("celularcliente", c.celularcliente)
            ce.put("emailcliente", c.emailcliente)
            ce.put("ufendcli", c.ufendcli)
            ce.put("clientepessoafisica", c.clientepessoafisica)
            ce.put("franquia", c.franquia)
            ce.put("referenciaenderecocliente", c.referenciaenderecocliente)
            ce.put("identidade_ie_cliente", c.identidade_ie_cliente)
            ce.put("profissaocliente", c.profissaocliente)
            ce.put("descricaonomeplano", c.descricaonomeplano)
            ce.put("velocidade", c.velocidade)
            ce.put("garantiadebanda", c.garantiadebanda)
            ce.put("instalacaoqtdparcelas", c.instalacaoqtdparcelas)
            ce.put("valorinstalacao", c.valorinstalacao)
            ce.put("valordaparcela", c.valordaparcela)
            ce.put("mensalidadevalor", c.mensalidadevalor)
            ce.put("formacobranca",c.formacobranca)
            ce.put("mesesvalidadecontrato", c.mesesvalidadecontrato)
            ce.put("testemunha1_nome",c.testemunha1_nome)
            ce.put("testemunha1_cpf",c.testemunha1_cpf)
            ce.put("testemunha1_assinatura",c.testemunha1_assinatura)
            ce.put("testemunha2_nome",c.testemunha2_nome)
            ce.put("testemunha2_cpf",c.testemunha2_cpf)
            ce.put("testemunha2_assinatura",c.testemunha2_assinatura)
            ce.put("ipcedido",c.ipcedido)
            ce.put("datacontrato",c.datacontrato)
            ce.put("planodefidelidade", c.planodefidelidade)
            ce.put("isencaonainstalacao", c.isencaonainstalacao)
            ce.put("assinaturaempresa", c.assinaturaempresa)
            // These fields always start empty, whatever c carries.
            ce.put("assinaturacliente","")
            ce.put("reltoriotermoadesao","")
            ce.put("dataenvioempresa","")
            // The send flag always starts as "N" for a new contract.
            ce.put("enviotermoadesaocliente","N")
            ce.put("usernameacessocliente",c.usernameacessocliente)
            ce.put("passwordacessocliente",c.passwordacessocliente)
            ce.put("nascimentocliente",c.nascimentocliente)
            ce.put("vencimento",c.vencimento)

            db.insert("contrato", null, ce)

        } catch (e: Exception) {
            veldetia.meualert(contexto, "Erro ao Inserir na Tabela contrato", e.toString(), "OK")
        }
        db.close()
    }

    /**
     * Returns the comodato equipment rows for one team, date and termoadesaonumero, sorted by
     * descricaotipoequipamento. When nothing matches, the list comes back empty and no alert is
     * shown.
     */
    fun listarcontratoequipamentoscomodato(contexto: Context, dataprogramacao:String,idequipe:String,termoadesaonumero :String): ArrayList<classecontratoequipamentoscomodato> {

        val db = conexao.writableDatabase
        val lista = ArrayList<classecontratoequipamentoscomodato>()
        val sql =
            "SELECT * FROM contratoequipamentoscomodato " +
            " where idequipe=? " +
            " and dataprogramacao=?" +
            " and termoadesaonumero=? "

        // ORDER BY has to stay after the whole WHERE clause, because it is appended to sql.
        val orderBy = " ORDER BY descricaotipoequipamento"
        // The argument order follows the placeholders (idequipe, dataprogramacao,
        // termoadesaonumero), not the order of the parameters.
        val cursor = db.rawQuery(sql + orderBy, arrayOf(idequipe, dataprogramacao, termoadesaonumero))
        if (cursor.moveToFirst()) {
            do {
                val id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                // These locals shadow the parameters of the same name, so inside the loop they
                // hold the row's values.
                val idequipe= cursor.getString(cursor.getColumnIndexOrThrow("idequipe"))
                val dataprogramacao= cursor.getString(cursor.getColumnIndexOrThrow("dataprogramacao"))
                val termoadesaonumero = cursor.getString(cursor.getColumnIndexOrThrow("termoadesaonumero"))
                val descricaotipoequipamento = cursor.getString(cursor.getColumnIndexOrThrow("descricaotipoequipamento"))
                val serialequipamento = cursor.getString(cursor.getColumnIndexOrThrow("serialequipamento"))
                val valorequipamento = cursor.getString(cursor.getColumnIndexOrThrow("valorequipamento"))
                // The integer id is passed on as text, e.g. 7 becomes "7".
                lista.add(classecontratoequipamentoscomodato(id.toString(),idequipe,dataprogramacao,termoadesaonumero,descricaotipoequipamento,serialequipamento,valorequipamento))
            } while (cursor.moveToNext())
        }
        db.close()
        return lista

    }

    /**
     * Returns every contratoprogramacao row for the team and date. Unlike the equipment listing,
     * an empty result also shows an alert, and the list is still returned empty.
     */
    fun buscarcontratoprogramacao( contexto: Context,dataprogramacao:String,idequipe:String): ArrayList<classecontratoprogramacao> {

        val db = conexao.writableDatabase
        val lista = ArrayList<classecontratoprogramacao>()
        val cursor = db.rawQuery("SELECT * FROM contratoprogramacao " +
                " where idequipe=? " +
                " and dataprogramacao=? ", arrayOf(idequipe, dataprogramacao))

        if (cursor.moveToFirst()) {
            do {
                val id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                val idequipe= cursor.getString(cursor.getColumnIndexOrThrow("idequipe"))
                val dataprogramacao = cursor.getString(cursor.getColumnIndexOrThrow("dataprogramacao"))
                val nomeequipe = cursor.getString(cursor.getColumnIndexOrThrow("nomeequipe"))
                val registrocontratocartorio = cursor.getString(cursor.getColumnIndexOrThrow("registrocontratocartorio"))
                val registrocomodatocartorio = cursor.getString(cursor.getColumnIndexOrThrow("registrocomodatocartorio"))
                val assinaturaempresa = cursor.getString(cursor.getColumnIndexOrThrow("assinaturaempresa"))
                lista.add(classecontratoprogramacao(id.toString(),idequipe,dataprogramacao,nomeequipe,registrocontratocartorio,registrocomodatocartorio,assinaturaempresa))
            } while (cursor.moveToNext())
        }
        else{
            // The alert is the only sign of "no rows"; the caller gets an empty list either way.
            veldetia.meualert(contexto, "Busca Lista contratoprogramacao", "Nenhum Programacao Contrato Encontrado", "OK")
        }
        db.close()
        return lista

    }


    /**
     * Returns reltoriobase64 from contratocomodato for one team, date and termoadesaonumero. The
     * result is "" when no row matches, the value is null, or the query throws.
     */
    fun BuscaContratoPermanenciabase64PeloTermoAdesao(contexto: Context,dataprogramacao:String,idequipe:String,termoadesaonumero :String): String {
        val db = conexao.writableDatabase
        var base64=""
        val sql = "SELECT reltoriobase64 FROM contratocomodato " +
                "where idequipe=? " +
                 " and dataprogramacao=? " +
                 " and termoadesaonumero=? "

        try {

            val cursor = db.rawQuery(sql, arrayOf(idequipe, dataprogramacao, termoadesaonumero))
            if (cursor.moveToFirst()) {
                // Only the first matching row is read; any further rows are ignored.
                base64 = semnulo(cursor.getString(cursor.getColumnIndexOrThrow("reltoriobase64"))) ?: ""
            }
        } catch (e: Exception) {
            veldetia.meualert(contexto, "Contrato Permanência Aditivo Fotografado", e.toString(), "OK")
            // This reset makes sure a failed read never returns a partial value.
            base64 = ""
        }
        db.close()
        return base64
    }

}
