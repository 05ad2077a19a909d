package com.valvitia.fpshesapla;

/**
 * The partners screen that MainActivity's btnPartner opens: the same user card as Projeler, the
 * signed-in user's name, email, photo and the credit passed in under "userkredi".
 */
public class Partnerler extends Projeler {
}
